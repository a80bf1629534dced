/*
 * Connects SendCircleActivity's bound fields to views found in source and sends clicks from the
 * top-right title text and the type chooser layout to target.onClick. Each lookup uses
 * findRequiredView, so a layout without one of these ids fails in bind instead of leaving a null
 * field. bind must run before the activity touches these fields; unbind clears them again.
 */
package com.elbedor.app.zz.activity.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class SendCircleActivity$$ViewBinder<T extends SendCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls send() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_circle_title, "field 'sendCircleTitle'");
    target.sendCircleTitle = finder.castView(view, R.id.send_circle_title, "field 'sendCircleTitle'");
    view = finder.findRequiredView(source, R.id.send_circle_content, "field 'sendCircleContent'");
    target.sendCircleContent = finder.castView(view, R.id.send_circle_content, "field 'sendCircleContent'");
    view = finder.findRequiredView(source, R.id.type_textView, "field 'typeTextView'");
    target.typeTextView = finder.castView(view, R.id.type_textView, "field 'typeTextView'");
    view = finder.findRequiredView(source, R.id.contact_EditText, "field 'contactEditText'");
    target.contactEditText = finder.castView(view, R.id.contact_EditText, "field 'contactEditText'");
    // This layout gets only a click listener and no field, matching the method-only binding in the
    // activity.
    view = finder.findRequiredView(source, R.id.choose_type_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.sendCircleTitle = null;
    target.sendCircleContent = null;
    target.typeTextView = null;
    target.contactEditText = null;
  }
}
