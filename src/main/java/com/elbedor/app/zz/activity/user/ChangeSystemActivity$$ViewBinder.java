/*
 * Binds ChangeSystemActivity's three view fields from source and forwards taps on the save view in
 * the title bar, passing the tapped view itself to onClick(View). unbind only clears the fields.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class ChangeSystemActivity$$ViewBinder<T extends ChangeSystemActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    // Each required lookup fails with its quoted description when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the activity switch on the view's id. The debouncing listener ignores
        // taps that quickly follow the first one.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_system_textView, "field 'changeSystemTextView'");
    target.changeSystemTextView = finder.castView(view, R.id.change_system_textView, "field 'changeSystemTextView'");
  }

  @Override
  public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.changeSystemTextView = null;
  }
}
