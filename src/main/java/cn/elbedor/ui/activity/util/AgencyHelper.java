/*
 * Turns less common handler message codes into UI reactions. Codes -99 and 201 toast the message
 * text, -100 shows a network-disconnected alert, and 202 and 401 open the login screen. Any other
 * code is ignored.
 */
package cn.elbedor.ui.activity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.ZZUtil;

import com.elbedor.app.zz.activity.login.LoginActivity;

public class AgencyHelper {
    private static CustomAlertDialog dialog;

    /**
     * 不常用的消息解析
     */
    public static void parserOtherMessage(Context context,Message msg) {
        switch (msg.what) {
            case -99:
            case 201:
                // For these codes msg.obj must hold a String, or the cast throws.
                ZZUtil.showToast(context, (String) msg.obj);
                break;
            case -100:
                // The dialog is static; one built on another screen is replaced by one on this one.
                if (dialog == null || dialog.getOwnerActivity() != context) {
                    dialog = new CustomAlertDialog(context);
                }
                dialog.setMessage("网络已断开，请检查网络");
                dialog.setTitle("系统提示");
                dialog.setPositive("确定", null);
                // Showing only when not already visible keeps repeated -100 messages from stacking
                // alerts. If show throws, the dialog is cleared so the next -100 builds a fresh
                // one.
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        dialog = null;
                    }
                }
                break;
            case 202:
            case 401:
                context.startActivity(new Intent(context, LoginActivity.class));
                break;
        }
    }
}
