/*
 * Lets the user edit a team name and hands it back to the calling screen. onCreate inflates the
 * layout and binds the views. initView sets the title, save label and hint, and pre-fills the
 * editor from the "name" extra. onClick returns the edited text under "name" with
 * LiveInfoActivity.RESULT_TEAM and then finishes.
 */
package com.elbedor.app.zz.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.aphone.cn.directseller.R;

public class ChangeTeamActivity extends MainActivity {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.change_name_textView)
    EditText changeNameTextView;
    @Bind(R.id.change_hint_textView)
    TextView changeHintTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        textTitleTopTitle.setText("修改团队");
        textTitleTopRight.setText("保存");

        changeHintTextView.setText("团队名称");
        changeNameTextView.setHint("请输入团队名称");

        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("name");
            if (name != null) {
                // Only the text shown in the editor is trimmed, so a passed name like " A " opens
                // as "A".
                changeNameTextView.setText(name.trim());
            }
        }
    }

    @OnClick(R.id.text_title_top_right)
    public void onClick() {
        String name = changeNameTextView.getText().toString();
        // When ZZValidator.isEmpty reports the text as empty, a single space is returned instead,
        // so saving is never refused here and the caller still gets a "name" extra.
        if (ZZValidator.isEmpty(name)) {
            name = " ";
        }
        Intent intent = new Intent();
        intent.putExtra("name", name);
        setResult(LiveInfoActivity.RESULT_TEAM, intent);
        finish();
    }
}
