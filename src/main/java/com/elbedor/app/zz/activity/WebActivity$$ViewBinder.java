/*
 * Butter Knife binder for WebActivity: bind looks up the title TextView and the WebView by id in
 * the given source and stores them in the activity's fields, and unbind sets both fields back to
 * null.
 */
package com.elbedor.app.zz.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.aphone.cn.directseller.R;

// Generated code from Butter Knife. Do not modify!
public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the id is not in the layout, so
   * setContentView must run before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.webView = null;
  }
}
