/*
 * Copies the name, bottom-line and banner views of a class tab into the matching
 * ClassTabAdapter.ViewHolder fields when that holder calls ButterKnife.bind, and clears all three
 * on unbind. The quoted field names appear only in the error ButterKnife raises when an id is
 * missing or has the wrong type.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class ClassTabAdapter$ViewHolder$$ViewBinder<T extends com.velrotro.oetteacher.activity.adapter.ClassTabAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,final T target,final Object source) {
    View view;
    // Each id is looked up inside source, the tab view given to ButterKnife.bind, then cast to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'");
    target.classNameTextView = finder.castView(view,R.id.tv_class_name,"field 'classNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_class_bottom_line, "field 'bottomLineTextView'");
    target.bottomLineTextView = finder.castView(view,R.id.tv_class_bottom_line,"field 'bottomLineTextView'");
    view = finder.findRequiredView(source, R.id.layout_class_banner, "field 'classBannerLayout'");
    target.classBannerLayout = finder.castView(view,R.id.layout_class_banner,"field 'classBannerLayout'");
  }

  @Override public void unbind(final T target) {
    target.classNameTextView = null;
    target.bottomLineTextView = null;
    target.classBannerLayout = null;
  }
}
