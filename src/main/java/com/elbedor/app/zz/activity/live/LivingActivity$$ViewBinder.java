/*
 * Butter Knife binder for LivingActivity: bind looks up each required view in the source by
 * resource id, casts it to the type of the matching activity field and stores it there, and wires
 * two clickable views to the activity's onClick through debouncing listeners. unbind later clears
 * the same fields. The description strings passed with each lookup only feed the error raised when
 * a view is missing or of the wrong type, so they should keep matching the field and method names.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class LivingActivity$$ViewBinder<T extends LivingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind, after the layout is set. Every id listed must exist in the inflated
   * layout, otherwise findRequiredView fails and none of the later fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.living_barrage_checkBox, "field 'livingBarrageCheckBox'");
    target.livingBarrageCheckBox = finder.castView(view, R.id.living_barrage_checkBox, "field 'livingBarrageCheckBox'");
    view = finder.findRequiredView(source, R.id.living_audio_checkBox, "field 'livingAudioCheckBox'");
    target.livingAudioCheckBox = finder.castView(view, R.id.living_audio_checkBox, "field 'livingAudioCheckBox'");
    view = finder.findRequiredView(source, R.id.living_camera_checkBox, "field 'livingCameraCheckBox'");
    target.livingCameraCheckBox = finder.castView(view, R.id.living_camera_checkBox, "field 'livingCameraCheckBox'");
    view = finder.findRequiredView(source, R.id.living_light_checkBox, "field 'livingLightCheckBox'");
    target.livingLightCheckBox = finder.castView(view, R.id.living_light_checkBox, "field 'livingLightCheckBox'");
    view = finder.findRequiredView(source, R.id.ui_controller, "field 'uiController'");
    target.uiController = finder.castView(view, R.id.ui_controller, "field 'uiController'");
    view = finder.findRequiredView(source, R.id.living_barrage_status, "field 'livingBarrageStatus'");
    target.livingBarrageStatus = finder.castView(view, R.id.living_barrage_status, "field 'livingBarrageStatus'");
    view = finder.findRequiredView(source, R.id.living_barrage_listView, "field 'livingBarrageListView'");
    target.livingBarrageListView = finder.castView(view, R.id.living_barrage_listView, "field 'livingBarrageListView'");
    view = finder.findRequiredView(source, R.id.living_barrage_status_textView, "field 'livingBarrageStatusTextView'");
    target.livingBarrageStatusTextView = finder.castView(view, R.id.living_barrage_status_textView, "field 'livingBarrageStatusTextView'");
    view = finder.findRequiredView(source, R.id.living_barrage_status_arrow, "field 'livingBarrageStatusArrow'");
    target.livingBarrageStatusArrow = finder.castView(view, R.id.living_barrage_status_arrow, "field 'livingBarrageStatusArrow'");
    view = finder.findRequiredView(source, R.id.living_barrage_linearLayout, "field 'livingBarrageLinearLayout'");
    target.livingBarrageLinearLayout = finder.castView(view, R.id.living_barrage_linearLayout, "field 'livingBarrageLinearLayout'");
    view = finder.findRequiredView(source, R.id.living_net_speed_textView, "field 'livingNetSpeedTextView'");
    target.livingNetSpeedTextView = finder.castView(view, R.id.living_net_speed_textView, "field 'livingNetSpeedTextView'");
    view = finder.findRequiredView(source, R.id.living_status_imageView, "field 'livingStatusImageView'");
    target.livingStatusImageView = finder.castView(view, R.id.living_status_imageView, "field 'livingStatusImageView'");
    view = finder.findRequiredView(source, R.id.living_people_count_textView, "field 'livingPeopleCountTextView'");
    target.livingPeopleCountTextView = finder.castView(view, R.id.living_people_count_textView, "field 'livingPeopleCountTextView'");
    // dividerView is declared as a plain View, so the found view is stored without a castView
    // call.
    view = finder.findRequiredView(source, R.id.chat_divider, "field 'dividerView'");
    target.dividerView = view;
    view = finder.findRequiredView(source, R.id.tv_live_last_time, "field 'lastTimeTextView'");
    target.lastTimeTextView = finder.castView(view, R.id.tv_live_last_time, "field 'lastTimeTextView'");
    // This view is both stored in a field and given a click listener, hence the combined
    // description; the listener is set on the found view, which is the same object as the cast
    // result.
    view = finder.findRequiredView(source, R.id.tv_living_add_time_switch, "field 'addTimeSwitchTextView' and method 'onClick'");
    target.addTimeSwitchTextView = finder.castView(view, R.id.tv_living_add_time_switch, "field 'addTimeSwitchTextView'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, then forwards the
    // clicked view so the activity's onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close layout is needed only as a click source, so it gets a listener but no field and
    // nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.living_barrage_close_relativeLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity stops referencing the views; the two click
   * listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.livingBarrageCheckBox = null;
    target.livingAudioCheckBox = null;
    target.livingCameraCheckBox = null;
    target.livingLightCheckBox = null;
    target.uiController = null;
    target.livingBarrageStatus = null;
    target.livingBarrageListView = null;
    target.livingBarrageStatusTextView = null;
    target.livingBarrageStatusArrow = null;
    target.livingBarrageLinearLayout = null;
    target.livingNetSpeedTextView = null;
    target.livingStatusImageView = null;
    target.livingPeopleCountTextView = null;
    target.dividerView = null;
    target.lastTimeTextView = null;
    target.addTimeSwitchTextView = null;
  }
}
