/*
 * Connects TeamDetailActivity's bound fields and its onClick to views found in source. Each id is
 * looked up as required, cast and stored on target. The store and share views also get debounced
 * listeners that forward to target.onClick, and unbind clears the five fields again.
 */
package com.elbedor.app.zz.activity.leader;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class TeamDetailActivity$$ViewBinder<T extends TeamDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.article_listView, "field 'articleListView'");
    target.articleListView = finder.castView(view, R.id.article_listView, "field 'articleListView'");
    // The store view is both assigned and wired, so the description names both uses and a
    // missing-view error reports them together.
    view = finder.findRequiredView(source, R.id.article_store, "field 'storeButton' and method 'onClick'");
    target.storeButton = finder.castView(view, R.id.article_store, "field 'storeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.article_praise, "field 'praiseButton'");
    target.praiseButton = finder.castView(view, R.id.article_praise, "field 'praiseButton'");
    view = finder.findRequiredView(source, R.id.article_step, "field 'stepButton'");
    target.stepButton = finder.castView(view, R.id.article_step, "field 'stepButton'");
    // Share has no field and is looked up only to attach the listener, yet it must still exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.article_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views.
    target.textTitleTopTitle = null;
    target.articleListView = null;
    target.storeButton = null;
    target.praiseButton = null;
    target.stepButton = null;
  }
}
