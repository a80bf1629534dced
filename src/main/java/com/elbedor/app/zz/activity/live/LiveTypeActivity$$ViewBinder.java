/*
 * Binds seven LiveTypeActivity views to their IDs in the bound source and attaches a click
 * listener to the top-right title view that calls the activity's onClick. unbind nulls the same
 * seven fields. The bind step must come before the activity touches any of them, which
 * LiveTypeActivity.initView does first.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.elbedor.ui.view.togglebutton.zcw.togglebutton.ToggleButton;

import com.elbedor.app.aphone.cn.directseller.R;

public class LiveTypeActivity$$ViewBinder<T extends LiveTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    // The description names both the field and the method, so a missing view reports both uses of
    // this ID.
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives while the first is
    // still being handled, so one tap triggers one confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is not passed on; the activity's onClick takes no arguments.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_status_toggleButton, "field 'couponStatusToggleButton'");
    target.couponStatusToggleButton = finder.castView(view, R.id.coupon_status_toggleButton, "field 'couponStatusToggleButton'");
    view = finder.findRequiredView(source, R.id.type_coupon_code_editText, "field 'typeCouponCodeEditText'");
    target.typeCouponCodeEditText = finder.castView(view, R.id.type_coupon_code_editText, "field 'typeCouponCodeEditText'");
    view = finder.findRequiredView(source, R.id.ticket_status_toggleButton, "field 'ticketStatusToggleButton'");
    target.ticketStatusToggleButton = finder.castView(view, R.id.ticket_status_toggleButton, "field 'ticketStatusToggleButton'");
    view = finder.findRequiredView(source, R.id.type_ticket_editText, "field 'typeTicketEditText'");
    target.typeTicketEditText = finder.castView(view, R.id.type_ticket_editText, "field 'typeTicketEditText'");
    // The view with ID type_status lands in statusTextView, whose name differs from the ID.
    view = finder.findRequiredView(source, R.id.type_status, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.type_status, "field 'statusTextView'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.couponStatusToggleButton = null;
    target.typeCouponCodeEditText = null;
    target.ticketStatusToggleButton = null;
    target.typeTicketEditText = null;
    target.statusTextView = null;
  }
}
