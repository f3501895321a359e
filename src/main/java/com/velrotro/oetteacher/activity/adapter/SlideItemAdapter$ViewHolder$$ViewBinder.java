/*
 * Binds the delete button, root layout and content layout of SlideItemAdapter.ViewHolder by id,
 * and clears them on unbind. castView enforces each field's declared type. So linearlayout_root
 * must be a RelativeLayout and layout_left a LinearLayout in the row layout for bind to succeed.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class SlideItemAdapter$ViewHolder$$ViewBinder<T extends SlideItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'deleteTextView'");
    target.deleteTextView = finder.castView(view, R.id.tv_delete, "field 'deleteTextView'");
    view = finder.findRequiredView(source, R.id.linearlayout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.linearlayout_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
  }

  @Override public void unbind(T target) {
    target.deleteTextView = null;
    target.rootLayout = null;
    target.leftLayout = null;
  }
}
