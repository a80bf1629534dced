/*
 * Wires TopicDetailActivity's views after its layout is set. bind finds the title text and the
 * related-articles list by id and stores them in the target's fields. It also sends share-button
 * clicks to target.onClick. unbind clears both fields.
 */
package com.elbedor.app.zz.activity.topic;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, with the quoted description naming the field.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.topic_detail_listView, "field 'topicDetailListView'");
    target.topicDetailListView = finder.castView(view, R.id.topic_detail_listView, "field 'topicDetailListView'");
    view = finder.findRequiredView(source, R.id.article_share, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive right after one was handled, so a
    // double tap opens one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the share button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.topicDetailListView = null;
  }
}
