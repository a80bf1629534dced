/*
 * Runs the forgot-password screen: the user requests an SMS code for a mobile number, then submits
 * the code and a new password once ParamsCheck.checkResetPasswordParams passes. Each request
 * reports through a ZZApiResult callback that turns the outcome into a Message sent to handler,
 * and parserMessage acts on its what code. A successful reset shows a toast, sets result 111 and
 * closes the screen. A failed code request also stops the countdown.
 */
package com.elbedor.app.zz.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.ZZCountDownButton;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.ResetCodeApi;
import com.elbedor.app.zz.mo.ResetPasswordApi;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: ResetPasswordActivity </p>
 * Description：找回密码
 */
public class ResetPasswordActivity extends MainActivity implements View.OnClickListener {

    TextView titleTextView;
    EditText usernameEditText;
    ZZCountDownButton sendCodeButton;
    EditText codeEditText;
    EditText passwordEditText, surePasswordEditText;
    Button completeButton;

    /**
     * These are the codes read by parserMessage. Failure messages use the server's error number
     * instead and reach the default branch unless that number matches one of these codes.
     */
    private final static int ENCODE = 101;
    private final static int RESET = 102;
    private final static int STOP = 103;

    MainActivity.AsyncMessageHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initView();
        handler = new MainActivity.AsyncMessageHandler(this);
        setPageName("ForgotPassword");
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.text_title_top_title);
        usernameEditText = (EditText) findViewById(R.id.forget_username);
        sendCodeButton = (ZZCountDownButton) findViewById(R.id.forget_send_encode);
        codeEditText = (EditText) findViewById(R.id.forget_encode);
        passwordEditText = (EditText) findViewById(R.id.forget_new_password);
        surePasswordEditText = (EditText) findViewById(R.id.forget_sure_password);
        completeButton = (Button) findViewById(R.id.forget_complete);

        titleTextView.setText("找回密码");
        // Only the send-code button and the complete button are routed through onClick.
        sendCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_send_encode:
                // The loading dialog is closed by dismissAllDialog when the SMS result message
                // arrives.
                showLoadingDialog();
                sendCode();
                break;
            case R.id.forget_complete:
                // The reset request goes out only after validation passes. Otherwise a toast has
                // already named the first failing field.
                if (ParamsCheck.checkResetPasswordParams(this,
                        usernameEditText.getText().toString(), codeEditText.getText().toString(),
                        passwordEditText.getText().toString(),surePasswordEditText.getText().toString())){
                    showLoadingDialog();
                    resetPassword();
                }
                break;
        }
    }

    @Override
    protected void parserMessage(Message message) {
        // Every incoming message first closes any open loading dialog.
        dismissAllDialog();
        switch (message.what) {
            case ENCODE:
                //验证码请求成功
                ZZUtil.showToast(this, (String) message.obj);
                break;
            case RESET:
                //密码重置成功
                ZZUtil.showToast(this, (String) message.obj);
                // Returns result code 111 to the calling screen before closing, so the caller can
                // tell the reset succeeded.
                setResult(111);
                finish();
                break;
            case STOP:
                //验证码请求失败，停止计时
                sendCodeButton.stopCount();
                break;
            default:
                AgencyHelper.parserOtherMessage(this,message);
                break;
        }
    }


    /**
     * 将验证码请求结果异步回来
     */
    ZZApiResult smsCodeResult = new ZZApiResult() {
        @Override
        public void failed(int errorNo, String errorMsg) {
            Message message = new Message();
            message.what = errorNo;
            message.obj = errorMsg;
            handler.sendMessage(message);
            // Posts the error first and then STOP, so the toast appears and the countdown halts.
            handler.sendEmptyMessage(STOP);
        }

        @Override
        public void succeed(String message, String result) {
            Message handlerMsg = new Message();
            handlerMsg.what = ENCODE;
            handlerMsg.obj = message;
            handler.sendMessage(handlerMsg);
        }
    };

    private void sendCode() {
        // The countdown is set to 60 before it starts, and it starts before the request is sent.
        sendCodeButton.setCount(60);
        sendCodeButton.startCount();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", usernameEditText.getText().toString());
        ResetCodeApi encodeClient = new ResetCodeApi();
        encodeClient.request(ZZDeviceHelper.addMap(this, params), smsCodeResult);
    }

    /**
     * 将重置密码结果异步回来
     */
    ZZApiResult resetResult = new ZZApiResult() {
        @Override
        public void failed(int errorNo, String errorMsg) {
            Message message = new Message();
            message.what = errorNo;
            message.obj = errorMsg;
            handler.sendMessage(message);
        }

        @Override
        public void succeed(String message, String result) {
            Message handlerMsg = new Message();
            handlerMsg.what = RESET;
            handlerMsg.obj = message;
            // Success only posts RESET with the server's message. The result body is not read.
            handler.sendMessage(handlerMsg);
        }
    };

    /**
     * 发送重置密码请求
     */
    private void resetPassword() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", usernameEditText.getText().toString());
        // An empty MD5 result sends the raw password with NO_ENCODE. Otherwise the digest is sent
        // with ENCODE, so the encode flag always matches the form of the password.
        String md5 = ZZUtil.getMD5(passwordEditText.getText().toString());
        if (ZZValidator.isEmpty(md5)) {
            params.put("encode", ResetPasswordApi.Encode.NO_ENCODE.toString());
            params.put("password", passwordEditText.getText().toString());
        } else {
            params.put("password", md5);
            params.put("encode", ResetPasswordApi.Encode.ENCODE.toString());
        }
        params.put("smsCode", codeEditText.getText().toString());
        ResetPasswordApi passwordClient = new ResetPasswordApi();
        passwordClient.request(ZZDeviceHelper.addMap(this, params), resetResult);
    }
}
