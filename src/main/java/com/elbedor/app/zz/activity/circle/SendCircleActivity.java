/*
 * Collects a title, content, post type and an unchecked contact number, validates them and posts
 * them through CirclePostApi. The type comes from ChooseTypeActivity through
 * startActivityForResult; onActivityResult stores it and shows its label. apiResult turns the
 * reply into a Message, what 100 with the server's text on success or the failure reason and text
 * otherwise. parserMessage shows that text and closes the screen on 100, and passes other codes to
 * AgencyHelper.
 */
package com.elbedor.app.zz.activity.circle;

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
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.CirclePostApi;

import java.util.HashMap;
import java.util.Map;

public class SendCircleActivity extends MainActivity {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.send_circle_title)
    EditText sendCircleTitle;
    @Bind(R.id.send_circle_content)
    EditText sendCircleContent;
    AsyncMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftToRightToClose(false);
        setContentView(R.layout.activity_send_circle);
        // Binding must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitleTopTitle.setText("发表主题");
        textTitleTopRight.setText("发表");
        // Created before any request can start, because only send() posts to the handler.
        handler = new AsyncMessageHandler(this);
    }

    @OnClick({R.id.text_title_top_right, R.id.choose_type_linearLayout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.text_title_top_right:
                send();
                break;
            case R.id.choose_type_linearLayout:
                Intent intent = new Intent(this, ChooseTypeActivity.class);
                // Passes the current type under "type" so the chooser receives the existing
                // selection.
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CHOOSE_TYPE);
                break;
        }
    }

    public final static int REQUEST_CHOOSE_TYPE = 101;
    /**
     * onActivityResult checks only this result code, not REQUEST_CHOOSE_TYPE.
     */
    public final static int RESULT_CHOOSE_TYPE = 102;
    @Bind(R.id.type_textView)
    TextView typeTextView;
    /**
     * 0 means no type is chosen, and send() refuses to post while it stays 0.
     */
    int type = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_CHOOSE_TYPE && data != null){
            // A reply without the extra resets type to 0. A value other than 1 or 2 is stored but
            // leaves the old label on screen.
            type = data.getIntExtra("type", 0);
            if(type == 1){
                typeTextView.setText("投诉");
            }else if(type == 2){
                typeTextView.setText("八卦");
            }
        }
    }

    @Bind(R.id.contact_EditText)
    EditText contactEditText;
    private void send() {
        // Lengths are checked after trimming and counted in Java chars, so a 31-char title is
        // rejected, while a 30-char title with spaces around it passes.
        String title = sendCircleTitle.getText().toString().trim();
        String content = sendCircleContent.getText().toString().trim();
        if(ZZValidator.isEmpty(title)){
            ZZUtil.showToast(this, "请输入标题名称");
            return;
        }
        if(title.length() > 30){
            ZZUtil.showToast(this, "标题名称请不要超过30个字");
            return;
        }
        if(ZZValidator.isEmpty(content)){
            ZZUtil.showToast(this, "请输入发表的内容");
            return;
        }
        if(content.length() > 1000){
            ZZUtil.showToast(this, "发表的内容请不要超过1000个字");
            return;
        }
        if(type == 0){
            ZZUtil.showToast(this, "请选择发表类型");
            return;
        }
        // The loading dialog is shown only after every check has passed, so a rejected form never
        // shows it.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("title", title);
        map.put("type", String.valueOf(type));
        // The contact number is sent untrimmed and unchecked, and may be empty.
        map.put("mobile", contactEditText.getText().toString());
        CirclePostApi circlePostApi = new CirclePostApi();
        circlePostApi.request(ZZDeviceHelper.addParams(this, map), apiResult);
    }


    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what){
            case 100:
                // On success the server's message text is shown and the screen closes, returning
                // to the list.
                ZZUtil.showToast(this, (String)msg.obj);
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    ZZApiResult apiResult = new ZZApiResult(){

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
            msg.what = 100;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    };
}
