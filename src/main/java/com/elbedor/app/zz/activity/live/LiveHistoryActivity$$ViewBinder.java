/*
 * Wires LiveHistoryActivity's title text view and pull-to-refresh list to the views with matching
 * IDs in the bound source, and clears both fields again on unbind. Bind must run before the
 * activity reads either field.
 */
package com.elbedor.app.zz.activity.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.elbedor.ui.view.refresh.PullToRefreshListView;

import com.elbedor.app.aphone.cn.directseller.R;

public class LiveHistoryActivity$$ViewBinder<T extends LiveHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error that ButterKnife raises when the required
    // view is absent.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.live_history_listView, "field 'liveHistoryListView'");
    target.liveHistoryListView = finder.castView(view, R.id.live_history_listView, "field 'liveHistoryListView'");
  }

  /**
   * After this, both fields are null, so any later use of them in the activity would fail.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.liveHistoryListView = null;
  }
}
