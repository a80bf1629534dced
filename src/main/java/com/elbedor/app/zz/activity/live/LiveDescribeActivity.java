/*
 * Edits a live broadcast's description and returns it to the caller. initView fills the title and
 * save label, fills the editor from the "describe" extra and focuses the editor. onClick refuses
 * an empty description with a toast. Otherwise it returns the text under "describe" with
 * LiveInfoActivity.RESULT_DESCRIBE and finishes.
 */
package com.elbedor.app.zz.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.aphone.cn.directseller.R;

public class LiveDescribeActivity extends MainActivity {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.describe_editText)
    TextView describeEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_describe);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        textTitleTopTitle.setText("直播说明");
        textTitleTopRight.setText("保存");

        Intent intent = getIntent();
        if (intent != null) {
            String describe = intent.getStringExtra("describe");
            describeEditText.setText(describe);
        }
        // Focus is requested so that the editor is the active field on entry. onPause relies on a
        // focused view to get the window token it needs to hide the keyboard.
        describeEditText.requestFocus();
    }


    @OnClick(R.id.text_title_top_right)
    public void onClick() {
        String describe = describeEditText.getText().toString();
        if (ZZValidator.isEmpty(describe)) {
            ZZUtil.showToast(this, "请输入直播说明");
        } else {
            Intent intent = new Intent();
            intent.putExtra("describe", describe);
            setResult(LiveInfoActivity.RESULT_DESCRIBE, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen. The token comes from the focused view,
        // so nothing is done when no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
