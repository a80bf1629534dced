/*
 * Wires UserNewFragment's layout to its fields and its click handler. bind looks up each view by
 * resource id in source, stores twelve of them in fields, and attaches a listener to eleven that
 * forwards to target.onClick. unbind clears the twelve fields again. bind must run after the
 * layout is inflated and before the fragment reads any of these fields, and unbind leaves the
 * listeners attached to the views.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.elbedor.ui.view.CircleImageView;

import com.elbedor.app.aphone.cn.directseller.R;

public class UserNewFragment$$ViewBinder<T extends UserNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes bind fail with
   * the quoted description instead of leaving a field null. castView then converts each view to
   * its field's declared type, so the view behind user_login_textView must be a Button even though
   * its id reads as a text view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_personal_icon, "field 'userAvatarImageView'");
    target.userAvatarImageView = finder.castView(view, R.id.image_personal_icon, "field 'userAvatarImageView'");
    view = finder.findRequiredView(source, R.id.user_name_textView, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.user_name_textView, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.user_room_status_textView, "field 'userRoomStatusTextView'");
    target.userRoomStatusTextView = finder.castView(view, R.id.user_room_status_textView, "field 'userRoomStatusTextView'");
    view = finder.findRequiredView(source, R.id.user_address_textView, "field 'userAddressTextView'");
    target.userAddressTextView = finder.castView(view, R.id.user_address_textView, "field 'userAddressTextView'");
    view = finder.findRequiredView(source, R.id.user_login_textView, "field 'userLoginTextView' and method 'onClick'");
    target.userLoginTextView = finder.castView(view, R.id.user_login_textView, "field 'userLoginTextView'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. All eleven listeners
    // call the same target.onClick, which tells the views apart only by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_exit_login_button, "field 'userExitLoginButton' and method 'onClick'");
    target.userExitLoginButton = finder.castView(view, R.id.user_exit_login_button, "field 'userExitLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone_textView, "field 'userPhoneTextView'");
    target.userPhoneTextView = finder.castView(view, R.id.user_phone_textView, "field 'userPhoneTextView'");
    view = finder.findRequiredView(source, R.id.user_company_textView, "field 'userCompanyTextView'");
    target.userCompanyTextView = finder.castView(view, R.id.user_company_textView, "field 'userCompanyTextView'");
    // The team id is stored in the field named userSystemTextView, which the fragment fills with
    // the user's group, so the id and the field name do not match.
    view = finder.findRequiredView(source, R.id.user_team_textView, "field 'userSystemTextView'");
    target.userSystemTextView = finder.castView(view, R.id.user_team_textView, "field 'userSystemTextView'");
    view = finder.findRequiredView(source, R.id.user_info_detail, "field 'userInfoLinearLayout'");
    target.userInfoLinearLayout = finder.castView(view, R.id.user_info_detail, "field 'userInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.user_live_info, "field 'userLiveInfo' and method 'onClick'");
    target.userLiveInfo = finder.castView(view, R.id.user_live_info, "field 'userLiveInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_phone_version, "field 'userPhoneVersionTextView'");
    target.userPhoneVersionTextView = finder.castView(view, R.id.tv_user_phone_version, "field 'userPhoneVersionTextView'");
    // From here on the views are only click targets. No field is kept for them, so the fragment
    // reaches them only through the view argument of onClick.
    view = finder.findRequiredView(source, R.id.user_history_textView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_attention_textView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_recharge_textView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_change_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_about_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_card_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_card_edit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared, so the fragment must not read them again until
   * bind runs once more. The click-only views had no field to clear, and their listeners are not
   * removed.
   */
  @Override public void unbind(T target) {
    target.userAvatarImageView = null;
    target.userNameTextView = null;
    target.userRoomStatusTextView = null;
    target.userAddressTextView = null;
    target.userLoginTextView = null;
    target.userExitLoginButton = null;
    target.userPhoneTextView = null;
    target.userCompanyTextView = null;
    target.userSystemTextView = null;
    target.userInfoLinearLayout = null;
    target.userLiveInfo = null;
    target.userPhoneVersionTextView = null;
  }
}
