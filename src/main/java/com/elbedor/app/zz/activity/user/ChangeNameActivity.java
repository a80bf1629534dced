/*
 * Lets the user edit a nickname and saves it through UserApi. A tap on the right view of the title
 * bar checks the text, shows a loading dialog and sends the text as "username", with device
 * parameters added by ZZDeviceHelper. The API callbacks never touch views: they post Messages
 * coded UPDATE, SAVE or the failure reason to handler, and parserMessage switches on those same
 * codes. A saved user is stored with ZZUserHelper and handed back to the caller before the screen
 * closes.
 */
package com.elbedor.app.zz.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.UserApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's nickname. It returns NAME_RESULT_OK with the new name under "name" after a
 * saved update, and NAME_RESULT_CANCEL when the user leaves with back.
 */
public class ChangeNameActivity extends MainActivity {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.change_name_textView)
    EditText changeNameTextView;

    /**
     * Message codes for showing the server text and for storing the parsed user. Failure reasons
     * travel on the same what field.
     */
    private final int UPDATE = 100;
    private final int SAVE = 101;
    /**
     * Assigned in initView, so requests must start after onCreate. The callbacks read this field
     * only when a response arrives.
     */
    AsyncMessageHandler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initView();

    }

    private void initView() {
        ButterKnife.bind(this);
        textTitleTopTitle.setText("修改昵称");
        textTitleTopRight.setText("保存");
        Intent data = getIntent();
        // A missing "name" extra sets null text, which leaves the field empty.
        if (data != null) {
            changeNameTextView.setText(data.getStringExtra("name"));
        }
        handler = new AsyncMessageHandler(this);
    }


    @OnClick(R.id.text_title_top_right)
    public void onClick() {
        String name = changeNameTextView.getText().toString();
        // Input that ZZValidator.isEmpty rejects only shows a toast asking for a nickname, and
        // nothing is sent.
        if (ZZValidator.isEmpty(name)) {
            ZZUtil.showToast(this, "请输入昵称");
        } else {
            showLoadingDialog();
            updateName(name);
        }
    }

    private void updateName(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", name);
        UserApi userApi = new UserApi();
        userApi.request(ZZDeviceHelper.addParams(this, map), nameResult);
    }

    @Override
    protected void parserMessage(Message msg) {
        // The base class sees every message before this switch.
        super.parserMessage(msg);
        switch (msg.what) {
            case UPDATE:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case SAVE:
                ZZUser zzUser = (ZZUser) msg.obj;
                // A null user skips both storing and setResult, but the screen still finishes.
                if (zzUser != null) {
                    ZZUserHelper.write(this, zzUser);
                    Intent data = new Intent();
                    data.putExtra("name", zzUser.getUsername());
                    setResult(UserFragment.NAME_RESULT_OK, data);
                }
                finish();
                break;
            // Failure reason 700 just closes the screen. Other unmatched codes go to AgencyHelper.
            case 700:
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports NAME_RESULT_CANCEL, so the caller can tell that no change was saved.
        setResult(UserFragment.NAME_RESULT_CANCEL);
        super.onBackPressed();
    }

    ZZApiResult nameResult = new ZZApiResult() {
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
            msg.what = UPDATE;
            msg.obj = message;
            handler.sendMessage(msg);
            // The server message is posted before parsing. If "user" is missing or is not valid
            // JSON, the toast appears and the screen closes as for a null user, with no result.
            try {
                // For data like {"user":{"username":"abc"}}, getString returns the inner object's
                // JSON text, which Gson maps to ZZUser. A JSON null there becomes the text null,
                // which gives a null user.
                JSONObject jsonObject = new JSONObject(data);
                String newData = jsonObject.getString("user");

                Gson gson = new Gson();
                ZZUser zzUser = gson.fromJson(newData, ZZUser.class);
                Message message1 = new Message();
                message1.what = SAVE;
                message1.obj = zzUser;
                handler.sendMessage(message1);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(SAVE);
            }

        }
    };

}
