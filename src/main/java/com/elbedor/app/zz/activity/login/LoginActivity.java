/*
 * Sign-in screen. Opening it clears the stored user and sets the push alias back to the device
 * UUID; signing in sends the account and password through LoginApi. A successful reply posts two
 * messages in order: LOGIN shows the server text, then SAVE carries the user parsed from the
 * reply's "user" field. That user becomes the push alias and is written through ZZUserHelper
 * before the screen closes. The register screen is started for a result, and a success code closes
 * this screen too.
 */
package com.elbedor.app.zz.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZPush;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.LoginApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends MainActivity implements View.OnClickListener {
    private static final int LOGIN = 100;//登录回调
    /**
     * Posted after LOGIN from the same callback, so the toast is queued first.
     */
    private static final int SAVE = 101;//用户数据保存完成

    AsyncMessageHandler handler;
    TextView backButton;
    TextView titleTextView;
    TextView registerTextView;//注册
    TextView forgetTextView;//忘记密码
    EditText usernameEditText;//用户名
    EditText passwordEditText;//密码
    Button loginButton;//登录

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.mipmap.bg_login);
        setContentView(R.layout.activity_login);
        initView();
        handler = new AsyncMessageHandler(this);
        // Runs on every opening, so any earlier user is dropped even if the user then leaves
        // without signing in.
        resetUser();
        setPageName("SignIn");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backButton = (TextView) this.findViewById(R.id.image_title_top_return);
        titleTextView = (TextView) this.findViewById(R.id.text_title_top_title);
        registerTextView = (TextView) this.findViewById(R.id.login_register);
        forgetTextView = (TextView) this.findViewById(R.id.login_forget);
        usernameEditText = (EditText) this.findViewById(R.id.login_username);
        passwordEditText = (EditText) this.findViewById(R.id.login_password);
        loginButton = (Button) this.findViewById(R.id.login_login);
        registerTextView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Forgot-password opens a plain screen. Register waits for a result handled in
        // onActivityResult. Login sends a request only after the local field check passes.
        switch (v.getId()) {
            case R.id.login_forget:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.login_login:
                if (!ParamsCheck.checkLoginParams(this, usernameEditText.getText().toString(), passwordEditText.getText().toString())) {
                    return;
                }
                showLoadingDialog();
                login();
                break;
            case R.id.login_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_CODE_SUCCESS is acted on below. RESULT_CODE_CANCEL and any other result leave
     * this screen open.
     */
    public static final int REQUEST_CODE_REGISTER = 110;//请求注册页面code
    public static final int RESULT_CODE_SUCCESS = 111;//请求结果，注册成功
    public static final int RESULT_CODE_CANCEL = 112;//请求结果，注册取消

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_REGISTER:
                switch (resultCode) {
                    case RESULT_CODE_SUCCESS:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录结果回调
     */
    ZZApiResult loginResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            Message msg = new Message();
            // The LOGIN message is sent before the data is parsed, so the toast appears even if
            // parsing fails.
            msg.what = LOGIN;
            msg.obj = message;
            handler.sendMessage(msg);
            try {
                // A reply without a "user" string, or with malformed JSON, throws JSONException.
                // The exception is only printed, no SAVE is sent, and the screen stays open.
                JSONObject jsonObject = new JSONObject(data);
                String userObject = jsonObject.getString("user");
                Gson gson = new Gson();
                ZZUser user = gson.fromJson(userObject, ZZUser.class);
                Message saveMsg = new Message();
                saveMsg.what = SAVE;
                saveMsg.obj = user;
                handler.sendMessage(saveMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void parserMessage(Message msg) {
        // Each message closes any loading dialog, so a failure also ends the wait.
        dismissAllDialog();
        switch (msg.what) {
            case LOGIN:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case SAVE:
                ZZUser user = (ZZUser) msg.obj;
                // A null user skips setting the alias and writing the user, but the screen still
                // closes.
                if (user != null) {
                    ZZPush.setAlias(this, String.valueOf(user.getUserId()));
                    ZZUserHelper.write(this, user);
                }
                finish();
                break;
            // Code 700 closes the screen without a toast.
            case 700://直接关闭，没有被移除的activity
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    /** 重新设置用户推送和保存信息 */
    private void resetUser() {
        ZZPush.setAlias(this, ZZDevice.getUuid(this));
        ZZUserHelper.clear(this);
    }

    /** 登录 */
    private void login() {
        Map<String, String> attr = new HashMap<>();
        attr.put("account", usernameEditText.getText().toString().trim());
        // The account is trimmed but the password is hashed exactly as typed.
        String password = ZZUtil.getMD5(passwordEditText.getText().toString());
        // If hashing yields an empty result, the raw password is sent with NO_ENCODE; otherwise
        // the hash is sent with ENCODE.
        if (ZZValidator.isEmpty(password)) {
            attr.put("encode", LoginApi.Encode.NO_ENCODE.toString());
            attr.put("password", passwordEditText.getText().toString());
        } else {
            attr.put("password", password);
            attr.put("encode", LoginApi.Encode.ENCODE.toString());
        }
        LoginApi loginClient = new LoginApi();
        loginClient.request(ZZDeviceHelper.addMap(this, attr), loginResult);
    }
}
