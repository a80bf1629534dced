/*
 * Binds LiveDescribeActivity's title view, save button and description view from the layout by id,
 * each found as a required view and cast to its field's type. It makes the save button call the
 * target's no-argument onClick through a debouncing listener. unbind clears the three fields.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class LiveDescribeActivity$$ViewBinder<T extends LiveDescribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view1 = (View) finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = (TextView) finder.castView(view1, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view1 = (View) finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = (TextView) finder.castView(view1, R.id.text_title_top_right, "field 'textTitleTopRight'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view1 = (View) finder.findRequiredView(source, R.id.describe_editText, "field 'describeEditText'");
    // The view is stored as a TextView, matching the field's declared type, so any TextView
    // subclass in the layout passes the cast.
    target.describeEditText = (TextView) finder.castView(view1, R.id.describe_editText, "field 'describeEditText'");
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.describeEditText = null;
  }
}
