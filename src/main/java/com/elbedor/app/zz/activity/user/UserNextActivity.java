/*
 * Opens a screen that only inflates the activity_user_next layout on top of the shared
 * MainActivity setup.
 */
package com.elbedor.app.zz.activity.user;

import android.os.Bundle;

import cn.elbedor.ui.base.MainActivity;

import com.elbedor.app.aphone.cn.directseller.R;

public class UserNextActivity extends MainActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_next);
    }
}
