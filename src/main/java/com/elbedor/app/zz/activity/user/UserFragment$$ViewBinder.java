/*
 * Connects the views of an inflated personal-center layout to the fields of a UserFragment and
 * routes their clicks. bind looks up each required view by id in source, casts it to the field's
 * type and stores it on target. For the thirteen clickable views it also installs a debouncing
 * listener that forwards to target.onClick, which then dispatches on the view id. unbind clears
 * the eleven view fields so the target no longer refers to the view tree.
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

/**
 * Generic in T so that a subclass of UserFragment can be bound through the same code; every target
 * member it touches is package-private, so it must stay in this package.
 */
public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; after each assignment it holds the view that the following
    // setOnClickListener call, if any, applies to, so a lookup and its listener must stay
    // adjacent.
    View view;
    // findRequiredView fails with an exception naming this description when the id is missing from
    // source, so a layout change that drops a bound id breaks binding at once instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.image_personal_icon, "field 'userAvatarImageView' and method 'onClick'");
    // castView converts the found view to the field's declared type; the id and description are
    // passed so the error it reports for a view of another type can name them.
    target.userAvatarImageView = finder.castView(view, R.id.image_personal_icon, "field 'userAvatarImageView'");
    // DebouncingOnClickListener delivers through doClick and ignores a click that arrives before
    // it has re-enabled itself after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        // Every listener in this method forwards the clicked view itself, so the fragment's
        // onClick tells sources apart only by view.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_sex_textView, "field 'userSexTextView'");
    target.userSexTextView = finder.castView(view, R.id.user_sex_textView, "field 'userSexTextView'");
    view = finder.findRequiredView(source, R.id.user_name_textView, "field 'userNameTextView' and method 'onClick'");
    target.userNameTextView = finder.castView(view, R.id.user_name_textView, "field 'userNameTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_room_type_textView, "field 'userRoomTypeTextView'");
    target.userRoomTypeTextView = finder.castView(view, R.id.user_room_type_textView, "field 'userRoomTypeTextView'");
    view = finder.findRequiredView(source, R.id.user_room_status_textView, "field 'userRoomStatusTextView'");
    target.userRoomStatusTextView = finder.castView(view, R.id.user_room_status_textView, "field 'userRoomStatusTextView'");
    view = finder.findRequiredView(source, R.id.user_address_textView, "field 'userAddressTextView'");
    target.userAddressTextView = finder.castView(view, R.id.user_address_textView, "field 'userAddressTextView'");
    view = finder.findRequiredView(source, R.id.user_login_textView, "field 'userLoginTextView'");
    target.userLoginTextView = finder.castView(view, R.id.user_login_textView, "field 'userLoginTextView'");
    view = finder.findRequiredView(source, R.id.user_exit_login_button, "field 'userExitLoginButton' and method 'onClick'");
    target.userExitLoginButton = finder.castView(view, R.id.user_exit_login_button, "field 'userExitLoginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_company_textView, "field 'userCompanyTextView'");
    target.userCompanyTextView = finder.castView(view, R.id.user_company_textView, "field 'userCompanyTextView'");
    view = finder.findRequiredView(source, R.id.user_system_textView, "field 'userSystemTextView'");
    target.userSystemTextView = finder.castView(view, R.id.user_system_textView, "field 'userSystemTextView'");
    view = finder.findRequiredView(source, R.id.user_live_info, "field 'userLiveInfo' and method 'onClick'");
    target.userLiveInfo = finder.castView(view, R.id.user_live_info, "field 'userLiveInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here on views are looked up only for their click handler; no field receives them.
    view = finder.findRequiredView(source, R.id.user_sex_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_change_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_about_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_company_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_history_textView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_attention_textView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_recharge_textView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_system_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields assigned in bind; views bound only for clicks have no field to
   * clear. The fragment reaches this through ButterKnife.unbind in onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.userAvatarImageView = null;
    target.userSexTextView = null;
    target.userNameTextView = null;
    target.userRoomTypeTextView = null;
    target.userRoomStatusTextView = null;
    target.userAddressTextView = null;
    target.userLoginTextView = null;
    target.userExitLoginButton = null;
    target.userCompanyTextView = null;
    target.userSystemTextView = null;
    target.userLiveInfo = null;
  }
}
