/*
 * Lets the user pay a reward for a live session with WeChat or Alipay. The amount and ids arrive
 * as intent extras, and the next button sends them with the chosen channel through RewardApi. The
 * recharge callback posts the reply to the inherited handler, and parserMessage then passes the
 * returned charge to the inherited start or routes failures to AgencyHelper.
 */
package com.elbedor.app.zz.activity.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.PingPayActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.RewardApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPayActivity extends PingPayActivity {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.reward_money_textView)
    TextView rewardMoneyTextView;
    @Bind(R.id.pay_wechat)
    CheckBox payWechat;
    @Bind(R.id.pay_alipay)
    CheckBox payAlipay;

    /**
     * The amount is passed as a string and sent to the server unchanged, for example "10.00";
     * liveId and targetUserId travel as ints.
     */
    public static void startActivity(Context context, String amount, int liveId, int targetUserId) {
        Intent intent = new Intent();
        intent.putExtra("amount", amount);
        intent.putExtra("liveId", liveId);
        intent.putExtra("targetUserId", targetUserId);
        intent.setClass(context, RewardPayActivity.class);
        context.startActivity(intent);
    }

    String amount;
    int liveId;
    int targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_pay);
        ButterKnife.bind(this);
        textTitleTopTitle.setText("支付");

        Intent intent = getIntent();
        // When the extras are missing, amount stays null and both ids stay 0, and those values are
        // still sent if next is pressed.
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            rewardMoneyTextView.setText(amount);
            liveId = intent.getIntExtra("liveId", 0);
            targetUserId = intent.getIntExtra("targetUserId", 0);
        }
    }

    @OnClick({R.id.pay_alipay_ll, R.id.pay_wechat_ll, R.id.reward_next_button})
    public void onClick(View view) {
        switch (view.getId()) {
            // The two rows act as a radio pair: tapping one checks its own box and clears the
            // other.
            case R.id.pay_alipay_ll:
                payAlipay.setChecked(true);
                payWechat.setChecked(false);
                break;
            case R.id.pay_wechat_ll:
                payAlipay.setChecked(false);
                payWechat.setChecked(true);
                break;
            case R.id.reward_next_button:
                showLoadingDialog();
                RewardApi rewardApi = new RewardApi();
                Map<String, String> map = new HashMap<>();
                map.put("amount", amount);
                map.put("channel", getChannel());
                map.put("targetUserId", String.valueOf(targetUserId));
                map.put("liveId", String.valueOf(liveId));
                // The request map holds only strings, so the int ids are converted first; the
                // reply arrives in recharge.
                rewardApi.request(ZZDeviceHelper.addMap(this, map), recharge);
                break;
            default:
                break;
        }
    }

    /**
     * Anything other than a checked Alipay box yields "wx", so with neither box checked the
     * payment goes through WeChat.
     */
    private String getChannel() {
        return payAlipay.isChecked() ? "alipay" : "wx";
    }

    /**
     * Message code for a successful reply; it shares the what space with the failure reasons that
     * failed posts.
     */
    final int REWARD_OK = 102;
    ZZApiResult recharge = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            JSONObject object = new JSONObject(data);
            String charge = object.getString("charge");
            Message msg = new Message();
            msg.what = REWARD_OK;
            msg.obj = charge;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void parserMessage(Message msg) {
        // The base class sees every message before the switch below.
        super.parserMessage(msg);
        switch (msg.what) {
            case REWARD_OK:
                String charge = (String) msg.obj;
                start(charge);
                break;
            // Code 101 closes the screen.
            case 101:
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }
}
