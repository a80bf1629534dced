/*
 * Opens the Ping++ payment screen with a charge string and handles the result it returns. A
 * successful payment shows a toast and, one second later, posts FINISH to the inherited
 * AsyncMessageHandler, which delivers it to parserMessage.
 */
package cn.elbedor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;

import com.pingplusplus.Pingpp;
import com.pingplusplus.android.PaymentActivity;

public class PingPayActivity extends MainActivity {
    private final int REQUEST_CODE_PAYMENT = 100;
    protected AsyncMessageHandler handler;
    protected final int FINISH=101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pingpp.apiKey = "YOUR_PINGPP_APP_ID";
        handler=new AsyncMessageHandler(this);
    }

    /**
     * An empty charge string does nothing. Otherwise the charge is passed under the extra key that
     * PaymentActivity reads.
     */
    protected void start(String data) {
        if (!ZZValidator.isEmpty(data)) {
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. So is any resultCode other than RESULT_OK,
        // so a cancelled payment shows no toast.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Log(result);
                assert result != null;
                if (result.equals("success")) {
                    ZZUtil.showToast(this,"支付成功");
                    // The base parserMessage only dismisses dialogs, so a subclass override
                    // decides what FINISH does.
                    handler.sendEmptyMessageDelayed(FINISH,1000);
                } else if (result.equals("fail")) {
                    ZZUtil.showToast(this,"支付失败");
                }
            }
        }
    }

}
