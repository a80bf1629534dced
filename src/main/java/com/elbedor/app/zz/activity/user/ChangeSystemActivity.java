/*
 * Lets the user edit a team name and saves it through UserApi under the key "group", with device
 * parameters added by ZZDeviceHelper. The right view of the title bar shows a loading dialog and
 * starts the request. systemResult posts Messages coded UPDATE, SAVE or the failure reason to
 * handler, and parserMessage turns them into a toast, a stored user with a result, or a closed
 * screen. The flow follows ChangeNameActivity, except for the key and the result codes, and any
 * text, empty included, is sent.
 */
package com.elbedor.app.zz.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZUtil;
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
 * Edits the team name, which is sent as "group". It returns SYSTEM_RESULT_OK with the new value
 * under "system" after saving, and SYSTEM_RESULT_CANCEL when the user leaves with back.
 */
public class ChangeSystemActivity extends MainActivity {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.change_system_textView)
    EditText changeSystemTextView;

    /**
     * What codes shared with failure reasons: UPDATE shows the server text and SAVE stores the
     * parsed user.
     */
    private final int UPDATE = 100;
    private final int SAVE = 101;
    /**
     * Null until initView runs. The callbacks read it only when a response arrives.
     */
    AsyncMessageHandler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_system);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        ButterKnife.bind(this);
        textTitleTopTitle.setText("修改团队名称");
        textTitleTopRight.setText("保存");
        Intent data = getIntent();
        if (data != null) {
            String system = data.getStringExtra("system");
            // A missing extra leaves the field as laid out. A present one is shown trimmed, so "
            // A " becomes "A".
            if (system != null) {
                changeSystemTextView.setText(system.trim());
            }
        }
        handler = new AsyncMessageHandler(this);
    }


    @OnClick(R.id.text_title_top_right)
    public void onClick(View view) {
        // Only the save view's id is handled. Any other id does nothing.
        switch (view.getId()) {
            case R.id.text_title_top_right:
                // The text is sent untrimmed and unchecked, so an empty field still sends a
                // request.
                String name = changeSystemTextView.getText().toString();
                showLoadingDialog();
                updateSystem(name);
                break;
        }
    }

    private void updateSystem(String name) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("group", name);
        UserApi userApi = new UserApi();
        // Results come back through systemResult, which only posts messages to the handler.
        userApi.request(ZZDeviceHelper.addParams(this, map), systemResult);

    }

    @Override
    protected void parserMessage(Message msg) {
        // The base class handles the message before the codes below.
        super.parserMessage(msg);
        switch (msg.what) {
            case UPDATE:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case SAVE:
                ZZUser zzUser = (ZZUser) msg.obj;
                // On a null user nothing is stored and no result is set before finishing.
                if (zzUser != null) {
                    ZZUserHelper.write(this, zzUser);
                    Intent data = new Intent();
                    data.putExtra("system", zzUser.getGroup());
                    setResult(UserFragment.SYSTEM_RESULT_OK, data);
                }
                finish();
                break;
            // Reason 700 from failed closes the screen without a result. Every other unmatched
            // code goes to AgencyHelper.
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
        // Back always reports SYSTEM_RESULT_CANCEL, meaning no saved change.
        setResult(UserFragment.SYSTEM_RESULT_CANCEL);
        super.onBackPressed();
    }

    ZZApiResult systemResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            // The failure reason becomes the message code, and the server message becomes its obj.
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
            // The server message is posted first. If "user" is missing or is not valid JSON, the
            // toast is shown and the screen closes as for a null user, with no result.
            handler.sendMessage(msg);
            try {
                // For data like {"user":{"group":"t1"}}, getString returns the inner JSON text for
                // Gson. A JSON null value becomes the text null and then a null ZZUser.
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
