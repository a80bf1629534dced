/*
 * Shows an enrollment screen for a live video where, depending on the ticket type passed to
 * startActivity, the user pays, enters a password, or does both. onCreate reads the extras, and
 * setUpView hides the section that the ticket type doesn't use. Tapping pay builds a request from
 * the extras, the checked payment box and the entered password, with enrollResult as the callback.
 * That callback posts to the inherited handler. parserMessage then either shows a tip and closes
 * the screen, or extracts a charge and passes it to the inherited start.
 */
package com.elbedor.app.zz.activity.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.PingPayActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.EnrollVideoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSignUpActivity extends PingPayActivity {


    /**
     * These keys match the ones onCreate reads. price stays a string because it is both displayed
     * and sent unchanged as the amount.
     */
    public static void startActivity(Context context, int liveId, int ticketType, String price) {
        Intent intent = new Intent(context, VideoSignUpActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("price", price);
        intent.putExtra("ticketType", ticketType);
        context.startActivity(intent);
    }

    int liveId;
    int ticketType;
    String price;
    @Bind(R.id.text_title_top_title)
    TextView topTitle;
    @Bind(R.id.pay_alipay)
    CheckBox payAlipay;
    @Bind(R.id.pay_wechat)
    CheckBox payWechat;
    @Bind(R.id.enroll_video_price)
    TextView enrollVideoPriceTextView;
    @Bind(R.id.enroll_pay_money)
    LinearLayout enrollPayMoneyLinearLayout;
    @Bind(R.id.enroll_pay_divider)
    View enrollPayDivider;
    @Bind(R.id.enroll_pay_command_edit)
    EditText enrollPayCommandEdit;
    @Bind(R.id.enroll_pay_command)
    LinearLayout enrollPayCommandLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sign_up);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing int extra falls back to 0, which takes the default branch in setUpView and
        // getType, so both the payment and the password sections stay visible.
        if (intent != null) {
            liveId = intent.getIntExtra("liveId", 0);
            price = intent.getStringExtra("price");
            ticketType = intent.getIntExtra("ticketType", 0);
        }
        setUpView();
    }

    private void setUpView() {
        topTitle.setText("报名");
        String priceText = "观看：￥" + price;
        SpannableString ss = new SpannableString(priceText);
        // Characters 0 to 2 are the label 观看： and get the dark grey. For a price of 9.9, only the
        // first three characters of 观看：￥9.9 are recolored; the currency sign and the amount keep
        // the TextView's own color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#454545")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        enrollVideoPriceTextView.setText(ss);

        switch (ticketType) {
            case 2:
                //收费：隐藏口令
                enrollPayDivider.setVisibility(View.GONE);
                enrollPayCommandLinearLayout.setVisibility(View.GONE);
                break;
            case 3:
                //口令：隐藏支付
                enrollPayMoneyLinearLayout.setVisibility(View.GONE);
                enrollPayDivider.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.pay_alipay_ll, R.id.pay_wechat_ll, R.id.pay_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_alipay_ll:
                payAlipay.setChecked(true);
                payWechat.setChecked(false);
                break;
            case R.id.pay_wechat_ll:
                payAlipay.setChecked(false);
                payWechat.setChecked(true);
                break;
            case R.id.pay_pay:
                // The password is required unless the ticket is paid-only (type 2), whose password
                // row is hidden. For type 2, whatever the edit text holds is still sent as the
                // password.
                if (ticketType != 2 && ZZValidator.isEmpty(enrollPayCommandEdit.getText().toString())) {
                    ZZUtil.showToast(this, "请输入口令");
                    break;
                }
                showLoadingDialog();
                EnrollVideoApi enrollVideoApi = new EnrollVideoApi();
                Map<String, String> map = new HashMap<>();
                map.put("amount", price);
                map.put("type", getType());
                map.put("liveId", String.valueOf(liveId));
                map.put("password", enrollPayCommandEdit.getText().toString());
                map.put("channel", getChannel());
                enrollVideoApi.request(ZZDeviceHelper.addMap(this, map), enrollResult);
                break;
        }
    }

    /**
     * Maps the screen's ticket type to the server's type code: 2 becomes "2", 3 becomes "1", and
     * any other value, including the fallback 0, becomes "3".
     */
    private String getType() {
        String type = "";
        switch (this.ticketType) {
            case 2:
                //付费
                type = "2";
                break;
            case 3:
                //口令
                type = "1";
                break;
            default:
                type = "3";
                break;
        }
        return type;
    }

    private String getChannel() {
        // Returns wx whenever the Alipay box is unchecked, including when neither box is checked.
        return payAlipay.isChecked() ? "alipay" : "wx";
    }

    /**
     * parserMessage also uses 101 to close the screen.
     */
    final int VIDEO_ENROLL = 100;
    /**
     * Both callbacks only post a Message to the handler. A failure carries the server's error code
     * as what and its text as obj, so it reaches the default branch of parserMessage unless the
     * code matches one of the cases there.
     */
    ZZApiResult enrollResult = new ZZApiResult() {
        @Override
        public void failed(int errorCode, String errorBack) {
            Message msg = new Message();
            msg.what = errorCode;
            msg.obj = errorBack;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String msgTip, String data) {
            Message msg = new Message();
            msg.what = VIDEO_ENROLL;
            // A password-only enrollment involves no payment, so the tip text is all that is
            // needed. Other types need data, which parserMessage reads as JSON holding a charge.
            if (ticketType == 3) {
                msg.obj = msgTip;
            } else {
                msg.obj = data;
            }
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case VIDEO_ENROLL:
                String data = (String) msg.obj;
                if (ticketType == 3) {
                    ZZUtil.showToast(this, data);
                    // The toast stays up for one second, and then message 101 runs finish.
                    handler.sendEmptyMessageDelayed(101, 1000);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws if the charge key is missing, which lands in the catch
                        // below, so no payment starts.
                        String charge = jsonObject.getString("charge");
                        start(charge);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 101:
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }

    }


}
