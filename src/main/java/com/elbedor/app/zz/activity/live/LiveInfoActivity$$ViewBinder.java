/*
 * Connects LiveInfoActivity to its layout. bind looks up thirteen views in the source by resource
 * id, casts each into the matching field of the activity, and hooks eight clickable views so that
 * each click is forwarded to the activity's single onClick(View), which tells them apart by view
 * id. unbind clears the same thirteen fields. Every lookup is required, so bind can only run once
 * the layout has been set on the source; the activity does this in initView, after setContentView.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class LiveInfoActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.live.LiveInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each lookup, so a listener is always attached to the
   * view found just before it. The field casts depend on the declared field types matching the
   * widgets in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // field and method in that error, so a layout that drops any of these ids fails at bind time,
    // not at first use.
    view = finder.findRequiredView(source, R.id.live_logo_imageView, "field 'liveLogoImageView' and method 'onClick'");
    target.liveLogoImageView = finder.castView(view, R.id.live_logo_imageView, "field 'liveLogoImageView'");
    // ButterKnife's debouncing listener drops further clicks on any debounced view until a reset
    // posted to the main thread has run, so a quick double tap on start or close reaches onClick
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The raw view is passed on unchanged; the activity chooses its action from
          // view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_id_textView, "field 'liveIdTextView'");
    target.liveIdTextView = finder.castView(view, R.id.live_id_textView, "field 'liveIdTextView'");
    view = finder.findRequiredView(source, R.id.live_lastTime_textView, "field 'liveLastTimeTextView'");
    target.liveLastTimeTextView = finder.castView(view, R.id.live_lastTime_textView, "field 'liveLastTimeTextView'");
    view = finder.findRequiredView(source, R.id.live_name_editText, "field 'liveNameEditText'");
    target.liveNameEditText = finder.castView(view, R.id.live_name_editText, "field 'liveNameEditText'");
    view = finder.findRequiredView(source, R.id.live_signNum_textView, "field 'liveSignNumTextView'");
    target.liveSignNumTextView = finder.castView(view, R.id.live_signNum_textView, "field 'liveSignNumTextView'");
    view = finder.findRequiredView(source, R.id.live_earn_textView, "field 'liveEarnTextView'");
    target.liveEarnTextView = finder.castView(view, R.id.live_earn_textView, "field 'liveEarnTextView'");
    view = finder.findRequiredView(source, R.id.live_type_textView, "field 'liveTypeTextView'");
    target.liveTypeTextView = finder.castView(view, R.id.live_type_textView, "field 'liveTypeTextView'");
    view = finder.findRequiredView(source, R.id.live_company_textView, "field 'liveCompanyTextView'");
    target.liveCompanyTextView = finder.castView(view, R.id.live_company_textView, "field 'liveCompanyTextView'");
    view = finder.findRequiredView(source, R.id.live_teamName_textView, "field 'liveTeamNameTextView'");
    target.liveTeamNameTextView = finder.castView(view, R.id.live_teamName_textView, "field 'liveTeamNameTextView'");
    view = finder.findRequiredView(source, R.id.live_describe_textView, "field 'liveDescribeTextView'");
    target.liveDescribeTextView = finder.castView(view, R.id.live_describe_textView, "field 'liveDescribeTextView'");
    view = finder.findRequiredView(source, R.id.live_time_textView, "field 'liveTimeTextView'");
    target.liveTimeTextView = finder.castView(view, R.id.live_time_textView, "field 'liveTimeTextView'");
    // The close and start buttons are kept both as fields and as click sources, because the
    // activity relabels the start button and shows or hides the close button after loading.
    view = finder.findRequiredView(source, R.id.live_close_button, "field 'liveCloseButton' and method 'onClick'");
    target.liveCloseButton = finder.castView(view, R.id.live_close_button, "field 'liveCloseButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_start_button, "field 'liveStartButton' and method 'onClick'");
    target.liveStartButton = finder.castView(view, R.id.live_start_button, "field 'liveStartButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The five row layouts have no fields; each is bound only so that tapping the row, not just
    // its text, opens the matching picker.
    view = finder.findRequiredView(source, R.id.live_type_linearLayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_company_linearLayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_teamName_linearLayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_describe_linearLayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.live_time_linearLayout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The listeners stay on the views, so a late click would still call
   * onClick on the target.
   */
  @Override public void unbind(T target) {
    target.liveLogoImageView = null;
    target.liveIdTextView = null;
    target.liveLastTimeTextView = null;
    target.liveNameEditText = null;
    target.liveSignNumTextView = null;
    target.liveEarnTextView = null;
    target.liveTypeTextView = null;
    target.liveCompanyTextView = null;
    target.liveTeamNameTextView = null;
    target.liveDescribeTextView = null;
    target.liveTimeTextView = null;
    target.liveCloseButton = null;
    target.liveStartButton = null;
  }
}
