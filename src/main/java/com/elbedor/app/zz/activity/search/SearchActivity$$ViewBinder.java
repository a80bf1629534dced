/*
 * Connects SearchActivity's four view fields to their views. bind looks each id up in source
 * through the finder, casts the view to the field's type and assigns it, and unbind clears the
 * same fields. The quoted field names only describe a failed lookup or cast.
 */
package com.elbedor.app.zz.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.elbedor.ui.view.refresh.PullToRefreshListView;

import com.elbedor.app.aphone.cn.directseller.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout missing any of these ids stops
    // binding.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.search_key_editText, "field 'searchKeyEditText'");
    target.searchKeyEditText = finder.castView(view, R.id.search_key_editText, "field 'searchKeyEditText'");
    view = finder.findRequiredView(source, R.id.search_result_textView, "field 'searchResultTextView'");
    target.searchResultTextView = finder.castView(view, R.id.search_result_textView, "field 'searchResultTextView'");
    view = finder.findRequiredView(source, R.id.search_listView, "field 'searchListView'");
    target.searchListView = finder.castView(view, R.id.search_listView, "field 'searchListView'");
  }

  /**
   * Nulls every bound field so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.searchKeyEditText = null;
    target.searchResultTextView = null;
    target.searchListView = null;
  }
}
