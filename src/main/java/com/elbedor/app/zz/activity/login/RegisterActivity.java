/*
 * Runs the registration screen: the user asks for an SMS code for a mobile number, then submits
 * the number, code and password once ParamsCheck.checkRegisterParams passes. Both network calls
 * report through ZZApiResult callbacks that wrap each outcome in a Message sent to handler, and
 * parserMessage acts on its what code. It shows a toast, stops the countdown, or stores the new
 * user and closes the screen. A successful registration posts REGISTER and then SAVE, so the
 * result code is set before finish. onCreate builds handler before any click can reach the
 * callbacks.
 */
package com.elbedor.app.zz.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.ZZCountDownButton;
import cn.elbedor.zzkit.ZZPush;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.RegisterApi;
import com.elbedor.app.zz.mo.RegisterCodeApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: RegisterActivity </p>
 * Description： 注册
 */
public class RegisterActivity extends MainActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * These are the message codes read by parserMessage. Failures use the server's error number as
     * what instead, and that number falls to the default branch unless it equals one of these
     * codes.
     */
    private final static int CODE = 100;
    private final static int REGISTER = CODE + 1;
    private final static int SAVE = CODE + 2;
    private final static int STOP = CODE + 3;

    private final static String PATH = "http://agreement.example/Home/Index/registrationAgreement.html";

    TextView titleTextView;

    EditText usernameEditText;
    ZZCountDownButton sendCodeButton;
    EditText codeEditText;
    EditText passwordEditText, registerSurePasswordEditText;
    Button registerButton;
    TextView termTextView;
    CheckBox agreeCheckBox;

    MainActivity.AsyncMessageHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        handler = new MainActivity.AsyncMessageHandler(this);
        setPageName("SignUp");
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.text_title_top_title);

        usernameEditText = (EditText) findViewById(R.id.register_username);
        sendCodeButton = (ZZCountDownButton) findViewById(R.id.register_send_encode);
        codeEditText = (EditText) findViewById(R.id.register_encode);
        passwordEditText = (EditText) findViewById(R.id.register_password);
        agreeCheckBox = (CheckBox) findViewById(R.id.register_check);
        termTextView = (TextView) findViewById(R.id.register_term);
        registerButton = (Button) findViewById(R.id.register_register);
        registerSurePasswordEditText = (EditText) findViewById(R.id.register_sure_password);

        titleTextView.setText(getString(R.string.register));

        // Only the send-code button, the agreement text and the register button get click
        // handling, and onClick routes them by view id.
        sendCodeButton.setOnClickListener(this);
        termTextView.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        usernameEditText.setOnFocusChangeListener(this);
        codeEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_send_encode:
                // The loading dialog shown here is closed by dismissAllDialog when the SMS result
                // message arrives. Focus moves to the code field while the request runs.
                showLoadingDialog();
                sendCode();
                codeEditText.setFocusable(true);
                codeEditText.requestFocus();
                break;
            case R.id.register_register:
                // The request is sent only when every rule passes. On failure, ParamsCheck has
                // already shown a toast for the first failing field.
                if (ParamsCheck.checkRegisterParams(this, agreeCheckBox.isChecked(),
                        usernameEditText.getText().toString(), codeEditText.getText().toString().trim(),
                        passwordEditText.getText().toString(),registerSurePasswordEditText.getText().toString())
                    ){
                    showLoadingDialog();
                    register();
                }
                break;
            case R.id.register_term:
                WebActivity.startActivity(this, "直销客用户协议", PATH, "");
                break;
        }
    }

    @Override
    public void goBack(View view) {
        // Tells the calling screen that registration was cancelled before the base class handles
        // going back.
        setResult(LoginActivity.RESULT_CODE_CANCEL);
        super.goBack(view);
    }

    @Override
    protected void parserMessage(Message message) {
        // Every message, whether success or failure, first closes any open loading dialog.
        dismissAllDialog();
        switch (message.what) {
            case CODE:
                //验证码请求成功
                ZZUtil.showToast(this, (String) message.obj);
                break;
            case REGISTER:
                //注册成功
                ZZUtil.showToast(this, (String) message.obj);
                // The success result is set here, but the screen stays open until the SAVE message
                // that follows finishes it.
                setResult(LoginActivity.RESULT_CODE_SUCCESS);
                break;
            case SAVE:
                //注册成功后自动登录并保存信息
                ZZUser userInfo = (ZZUser) message.obj;
                // A null user skips the push alias and the local save but still finishes the
                // screen.
                if (null != userInfo) {
                    ZZPush.setAlias(this, String.valueOf(userInfo.getUserId()));
                    ZZUserHelper.write(this, userInfo);
                }
                finish();
                break;
            case STOP:
                //验证码请求失败，停止计时
                sendCodeButton.stopCount();
                break;
            default:
                // Any code not matched above, such as a failure's error number, is handed to
                // AgencyHelper.
                AgencyHelper.parserOtherMessage(this,message);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss matters here. The keyboard is hidden using the window token of the view
        // that lost focus.
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
            // A failure posts two messages: the error for display, then STOP so the countdown
            // started in sendCode is halted.
            handler.sendEmptyMessage(STOP);
        }

        @Override
        public void succeed(String message, String result) {
            Message handlerMsg = new Message();
            handlerMsg.what = CODE;
            handlerMsg.obj = message;
            handler.sendMessage(handlerMsg);
        }
    };

    private void sendCode() {
        // The countdown starts before the request is made, and a failed request stops it again
        // through the STOP message.
        sendCodeButton.startCount();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", usernameEditText.getText().toString());
        RegisterCodeApi encodeClient = new RegisterCodeApi();
        encodeClient.request(ZZDeviceHelper.addMap(this, params), smsCodeResult);
    }


    /**
     * 将注册操作结果异步回来
     */
    ZZApiResult registerResult = new ZZApiResult() {
        @Override
        public void failed(int errorNo, String errorMsg) {
            Message message = new Message();
            message.what = errorNo;
            message.obj = errorMsg;
            handler.sendMessage(message);
        }

        @Override
        public void succeed(String message, String result) {
            // REGISTER is posted before the user is parsed, so the toast and the success result
            // always come ahead of SAVE in the handler's queue.
            Message handlerMsg = new Message();
            handlerMsg.what = REGISTER;
            handlerMsg.obj = message;
            handler.sendMessage(handlerMsg);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when the result has no "user" key. The catch only
                // logs it, so no SAVE is sent and the screen stays open with the success result
                // set.
                String userString = jsonObject.getString("user");
                Gson gson = new Gson();
                ZZUser userInfo = gson.fromJson(userString, ZZUser.class);
                Message userMessage = new Message();
                userMessage.what = SAVE;
                userMessage.obj = userInfo;
                handler.sendMessage(userMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 发送注册请求
     */
    private void register() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", usernameEditText.getText().toString());

        // When getMD5 returns an empty value, the raw password is sent with the NO_ENCODE flag.
        // Otherwise the digest is sent with ENCODE, so the encode flag always matches the form of
        // the password.
        String md5 = ZZUtil.getMD5(passwordEditText.getText().toString());
        if (ZZValidator.isEmpty(md5)) {
            params.put("encode", RegisterApi.Encode.NO_ENCODE.toString());
            params.put("password", passwordEditText.getText().toString());
        } else {
            params.put("password", md5);
            params.put("encode", RegisterApi.Encode.ENCODE.toString());
        }

        params.put("smsCode", codeEditText.getText().toString());
        RegisterApi registerClient = new RegisterApi();
        registerClient.request(ZZDeviceHelper.addMap(this, params), registerResult);
    }

}
