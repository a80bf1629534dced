/*
 * Binds the consumption-record screen's title TextView to RechargeManagerActivity by resource id.
 * unbind sets that field back to null.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.aphone.cn.directseller.R;

public class RechargeManagerActivity$$ViewBinder<T extends RechargeManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
        target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    }

    @Override
    public void unbind(T target) {
        target.textTitleTopTitle = null;
    }
}
