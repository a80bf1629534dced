/*
 * Wires the sign-up screen's widgets to its fields, and its two payment rows and pay button to its
 * single onClick handler, as Butter Knife requires. bind has to run after the layout is set,
 * because it looks every id up in source; unbind later drops the field references.
 */
package com.elbedor.app.zz.activity.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class VideoSignUpActivity$$ViewBinder<T extends VideoSignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup is followed by a cast to the field's declared type. The quoted text
    // names the field or method in Butter Knife's error message if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.text_title_top_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.pay_alipay, "field 'payAlipay'");
    target.payAlipay = finder.castView(view, R.id.pay_alipay, "field 'payAlipay'");
    view = finder.findRequiredView(source, R.id.pay_wechat, "field 'payWechat'");
    target.payWechat = finder.castView(view, R.id.pay_wechat, "field 'payWechat'");
    view = finder.findRequiredView(source, R.id.enroll_video_price, "field 'enrollVideoPriceTextView'");
    target.enrollVideoPriceTextView = finder.castView(view, R.id.enroll_video_price, "field 'enrollVideoPriceTextView'");
    view = finder.findRequiredView(source, R.id.enroll_pay_money, "field 'enrollPayMoneyLinearLayout'");
    target.enrollPayMoneyLinearLayout = finder.castView(view, R.id.enroll_pay_money, "field 'enrollPayMoneyLinearLayout'");
    view = finder.findRequiredView(source, R.id.enroll_pay_divider, "field 'enrollPayDivider'");
    // The divider field is a plain View, so it is assigned without a cast.
    target.enrollPayDivider = view;
    view = finder.findRequiredView(source, R.id.enroll_pay_command_edit, "field 'enrollPayCommandEdit'");
    target.enrollPayCommandEdit = finder.castView(view, R.id.enroll_pay_command_edit, "field 'enrollPayCommandEdit'");
    view = finder.findRequiredView(source, R.id.enroll_pay_command, "field 'enrollPayCommandLinearLayout'");
    target.enrollPayCommandLinearLayout = finder.castView(view, R.id.enroll_pay_command, "field 'enrollPayCommandLinearLayout'");
    view = finder.findRequiredView(source, R.id.pay_alipay_ll, "method 'onClick'");
    // Debouncing listeners drop taps that arrive in quick succession, so a fast double tap reaches
    // onClick once. All three ids share that handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_wechat_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_pay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.topTitle = null;
    target.payAlipay = null;
    target.payWechat = null;
    target.enrollVideoPriceTextView = null;
    target.enrollPayMoneyLinearLayout = null;
    target.enrollPayDivider = null;
    target.enrollPayCommandEdit = null;
    target.enrollPayCommandLinearLayout = null;
  }
}
