/*
 * Connects ChangeTeamActivity's annotated fields and its save handler to views in the inflated
 * layout. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target. unbind clears those same four fields. The right-hand title view both fills a field
 * and gets a debouncing click listener that calls the target's no-argument onClick.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class ChangeTeamActivity$$ViewBinder<T extends ChangeTeamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view1 = (View) finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = (TextView) finder.castView(view1, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    // The description string appears in the error raised when this view cannot be found, so it
    // names both the field and the method bound to the same view.
    view1 = (View) finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = (TextView) finder.castView(view1, R.id.text_title_top_right, "field 'textTitleTopRight'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view1 = (View) finder.findRequiredView(source, R.id.change_name_textView, "field 'changeNameTextView'");
    target.changeNameTextView = (EditText) finder.castView(view1, R.id.change_name_textView, "field 'changeNameTextView'");
    view1 = (View) finder.findRequiredView(source, R.id.change_hint_textView, "field 'changeHintTextView'");
    target.changeHintTextView = (TextView) finder.castView(view1, R.id.change_hint_textView, "field 'changeHintTextView'");
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.changeNameTextView = null;
    target.changeHintTextView = null;
  }
}
