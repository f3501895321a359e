/*
 * Binds and releases the two views of an exchange-class row: bind finds each required view by
 * resource id in the source and casts it into the holder field.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class ExChangeClassAdapter$ViewHolder$$ViewBinder<T extends ExChangeClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'");
    target.classNameTextView = finder.castView(view, R.id.tv_class_name, "field 'classNameTextView'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.layout_root, "field 'rootLayout'");
  }

  /**
   * Clearing both fields drops the holder's references to the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.classNameTextView = null;
    target.rootLayout = null;
  }
}
