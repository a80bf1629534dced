/*
 * Wires ChooseTimeActivity to its layout. bind finds each required view by id and stores the
 * title, the save button and the three value text views on the target. It attaches debouncing
 * click listeners to the save button and to the day, time and duration rows, and every one of them
 * calls the single onClick(View), which branches on the clicked view's id. unbind nulls the five
 * stored fields, and the row listeners stay on their views.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class ChooseTimeActivity$$ViewBinder<T extends ChooseTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view1 = (View) finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = (TextView) finder.castView(view1, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    // Passing the clicked view (p0) through is what lets the shared onClick tell the save button
    // apart from the three rows.
    view1 = (View) finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = (TextView) finder.castView(view1, R.id.text_title_top_right, "field 'textTitleTopRight'");
    // The debouncing listener ignores a second tap that arrives while a click is still being
    // handled, so a quick double tap saves or opens a picker only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1 = (View) finder.findRequiredView(source, R.id.live_day_textView, "field 'liveDayTextView'");
    target.liveDayTextView = (TextView) finder.castView(view1, R.id.live_day_textView, "field 'liveDayTextView'");
    view1 = (View) finder.findRequiredView(source, R.id.live_time_textView, "field 'liveTimeTextView'");
    target.liveTimeTextView = (TextView) finder.castView(view1, R.id.live_time_textView, "field 'liveTimeTextView'");
    view1 = (View) finder.findRequiredView(source, R.id.live_last_textView, "field 'liveLastTextView'");
    target.liveLastTextView = (TextView) finder.castView(view1, R.id.live_last_textView, "field 'liveLastTextView'");
    // The rows are looked up only to attach a listener, and no field keeps them, which is why
    // unbind does not touch them.
    view1 = (View) finder.findRequiredView(source, R.id.live_day_linearLayout, "method 'onClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1 = (View) finder.findRequiredView(source, R.id.live_time_linearLayout, "method 'onClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1 = (View) finder.findRequiredView(source, R.id.live_last_linearLayout, "method 'onClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.liveDayTextView = null;
    target.liveTimeTextView = null;
    target.liveLastTextView = null;
  }
}
