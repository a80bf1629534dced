/*
 * Connects a RewardPayActivity to its layout. bind looks up four views into the activity's fields
 * and sends clicks on three more views to the activity's single onClick. unbind clears the fields
 * again.
 */
package com.elbedor.app.zz.activity.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class RewardPayActivity$$ViewBinder<T extends RewardPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description if the id is absent from source, so a
   * layout missing any of these seven ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.reward_money_textView, "field 'rewardMoneyTextView'");
    target.rewardMoneyTextView = finder.castView(view, R.id.reward_money_textView, "field 'rewardMoneyTextView'");
    view = finder.findRequiredView(source, R.id.pay_wechat, "field 'payWechat'");
    target.payWechat = finder.castView(view, R.id.pay_wechat, "field 'payWechat'");
    view = finder.findRequiredView(source, R.id.pay_alipay, "field 'payAlipay'");
    target.payAlipay = finder.castView(view, R.id.pay_alipay, "field 'payAlipay'");
    view = finder.findRequiredView(source, R.id.pay_wechat_ll, "method 'onClick'");
    // The debouncing listener drops a click that arrives while another is still being handled, so
    // a double tap on the next button does not fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_alipay_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.reward_next_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.rewardMoneyTextView = null;
    target.payWechat = null;
    target.payAlipay = null;
  }
}
