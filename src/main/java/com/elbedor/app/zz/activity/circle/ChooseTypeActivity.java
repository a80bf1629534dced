/*
 * Screen for choosing a post type. It shows two options and marks the current choice with a check
 * sign. A tap returns 1 or 2 in the "type" extra and closes the screen.
 */
package com.elbedor.app.zz.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.base.MainActivity;

import com.elbedor.app.aphone.cn.directseller.R;

/**
 * 选择发表类型: 1 投诉, 2 八卦, returned in the extra "type"
 */
public class ChooseTypeActivity extends MainActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);
        ((TextView) findViewById(R.id.text_title_top_title)).setText("选择类型");
        TextView complain = (TextView) findViewById(R.id.choose_type_complain);
        TextView gossip = (TextView) findViewById(R.id.choose_type_gossip);
        complain.setOnClickListener(this);
        gossip.setOnClickListener(this);
        // The type chosen so far is marked
        int type = getIntent().getIntExtra("type", 0);
        // Any other value, including the default 0, marks nothing.
        if (type == 1 || type == 2) {
            TextView chosen = type == 1 ? complain : gossip;
            chosen.setText(chosen.getText() + " √");
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Only the two options have this listener, so any view other than complain means gossip
        // (2).
        data.putExtra("type", v.getId() == R.id.choose_type_complain ? 1 : 2);
        // Returns under SendCircleActivity.RESULT_CHOOSE_TYPE instead of RESULT_OK, so the caller
        // must check for that code.
        setResult(SendCircleActivity.RESULT_CHOOSE_TYPE, data);
        finish();
    }
}
