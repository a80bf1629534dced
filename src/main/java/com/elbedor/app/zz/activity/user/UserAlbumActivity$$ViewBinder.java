/*
 * Binds the album screen's four views to its fields and sends clicks on the title's right text and
 * on the delete button to its onClick. bind looks up each view by ID and casts it into the
 * matching field, and it gives the two clickable views a listener. unbind nulls the same four
 * fields so the activity no longer holds them.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.aphone.cn.directseller.R;

public class UserAlbumActivity$$ViewBinder<T extends UserAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the ID, so
    // every ID here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'textTitleTopRight' and method 'onClick'");
    target.textTitleTopRight = finder.castView(view, R.id.text_title_top_right, "field 'textTitleTopRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album_gridView, "field 'albumGridView'");
    target.albumGridView = finder.castView(view, R.id.album_gridView, "field 'albumGridView'");
    view = finder.findRequiredView(source, R.id.album_delete, "field 'albumDelete' and method 'onClick'");
    target.albumDelete = finder.castView(view, R.id.album_delete, "field 'albumDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.textTitleTopRight = null;
    target.albumGridView = null;
    target.albumDelete = null;
  }
}
