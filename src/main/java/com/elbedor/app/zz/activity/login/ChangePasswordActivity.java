/*
 * Lets the signed-in user change their password. Save runs a field check, shows a loading dialog
 * and sends MD5 hashes of the old and new passwords through ChangePasswordApi. The callback wraps
 * the result in a Message for the handler; parserMessage then closes the dialog and either shows
 * the server text and finishes, or passes failures to AgencyHelper.
 */
package com.elbedor.app.zz.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.ChangePasswordApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends MainActivity implements View.OnClickListener {

    private static final int CHANGE = 100;//修改密码

    AsyncMessageHandler handler;

    TextView titleTextView;//标题栏
    TextView saveTextView;//确定

    EditText oldPasswordEditText;//旧密码
    EditText newPasswordEditText;//新密码
    EditText repeatPasswordEditText;//重复新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        // Created during onCreate, before any click can be handled, so changeResult finds the
        // handler set when a reply arrives.
        handler = new AsyncMessageHandler(this);
        setPageName("ChangePassword");
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.text_title_top_title);
        saveTextView = (TextView) findViewById(R.id.text_title_top_right);

        oldPasswordEditText = (EditText) findViewById(R.id.change_old_password);
        newPasswordEditText = (EditText) findViewById(R.id.change_new_password);
        repeatPasswordEditText = (EditText) findViewById(R.id.repeat_new_password);

        saveTextView.setVisibility(View.VISIBLE);
        saveTextView.setText(getString(R.string.save));
        titleTextView.setText(getString(R.string.change_password));
        saveTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The repeated password is only checked here; it is never sent to the server.
        if (!ParamsCheck.checkChangePasswordParams(this
                , oldPasswordEditText.getText().toString()
                , newPasswordEditText.getText().toString()
                , repeatPasswordEditText.getText().toString())) {
            return;
        }
        showLoadingDialog();
        changePassword();
    }

    ZZApiResult changeResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // A failure's reason code becomes msg.what, so parserMessage's default branch receives
            // it together with the message text.
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            Message msg = new Message();
            msg.what = CHANGE;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void parserMessage(Message msg) {
        // Every reply closes the loading dialog first, whether it reports success or failure.
        dismissAllDialog();
        switch (msg.what) {
            case CHANGE:
                ZZUtil.showToast(this, (String) msg.obj);
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    /** 修改密码 */
    private void changePassword() {
        Map<String, String> attr = new HashMap<>();
        // Both passwords go out as MD5 hashes next to the ENCODE flag. The map passes through
        // ZZDeviceHelper.addMap before the request is made.
        attr.put("encode", ChangePasswordApi.Encode.ENCODE.toString());
        String newPassword = ZZUtil.getMD5(newPasswordEditText.getText().toString());
        attr.put("newPassword", newPassword);
        String oldPassword = ZZUtil.getMD5(oldPasswordEditText.getText().toString());
        attr.put("oldPassword", oldPassword);
        ChangePasswordApi passwordClient = new ChangePasswordApi();
        passwordClient.request(ZZDeviceHelper.addMap(this, attr), changeResult);
    }
}
