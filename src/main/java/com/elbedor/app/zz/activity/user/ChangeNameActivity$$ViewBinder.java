/*
 * Connects ChangeNameActivity's three bound fields to views found in source, and routes taps on
 * the save view in the title bar to the activity's onClick. unbind only clears the fields.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class ChangeNameActivity$$ViewBinder<T extends ChangeNameActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView fails with its quoted field description if the id is missing, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
    // The debouncing listener ignores taps that quickly follow the first one, so a fast double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_name_textView, "field 'changeNameTextView'");
    target.changeNameTextView = finder.castView(view, R.id.change_name_textView, "field 'changeNameTextView'");
  }

  @Override
  public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.changeNameTextView = null;
  }
}
