/*
 * Binds LiveEnrollActivity's title view and pull-to-refresh list by id, each as a required view
 * cast to its field's type, and clears both fields on unbind. No click listeners are set here,
 * because the activity registers its own list listeners in onCreate.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.elbedor.ui.view.refresh.PullToRefreshListView;

import com.elbedor.app.aphone.cn.directseller.R;

public class LiveEnrollActivity$$ViewBinder<T extends LiveEnrollActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view1 = (View) finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = (TextView) finder.castView(view1, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view1 = (View) finder.findRequiredView(source, R.id.live_enroll_listView, "field 'liveEnrollListView'");
    target.liveEnrollListView = (PullToRefreshListView) finder.castView(view1, R.id.live_enroll_listView, "field 'liveEnrollListView'");
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.liveEnrollListView = null;
  }
}
