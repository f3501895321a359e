/*
 * Fills the MyClassAdapter row holder's fields from a row view and clears them again. Each field
 * is looked up by its resource id and cast to the field's declared type.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.SlidingButtonView;

public class MyClassAdapter$ViewHolder$$ViewBinder<T extends com.velrotro.oetteacher.activity.adapter.MyClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * ButterKnife's findRequiredView fails if the id is missing from source, and castView fails if
   * the view is not of the field's type. The quoted field name is the text used in those failure
   * messages. The lookups run in field order and stop at the first failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'");
    target.classNameTextView = (TextView) finder.castView(view, R.id.tv_class_name, "field 'classNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_student_num, "field 'stuNumTextView'");
    target.stuNumTextView = (TextView) finder.castView(view, R.id.tv_student_num, "field 'stuNumTextView'");
    view = (View) finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
    target.leftLayout = (RelativeLayout) finder.castView(view, R.id.layout_left, "field 'leftLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_pigeonhole, "field 'pigeonholeTextView'");
    target.pigeonholeTextView = (TextView) finder.castView(view, R.id.tv_pigeonhole, "field 'pigeonholeTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'deleteTextView'");
    target.deleteTextView = (TextView) finder.castView(view, R.id.tv_delete, "field 'deleteTextView'");
    view = (View) finder.findRequiredView(source, R.id.relative_layout_root, "field 'rootLayout'");
    target.rootLayout = (LinearLayout) finder.castView(view, R.id.relative_layout_root, "field 'rootLayout'");
    view = (View) finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (SlidingButtonView) finder.castView(view, R.id.parent, "field 'parent'");
  }

  /**
   * Nulls each of the seven bound fields, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.classNameTextView = null;
    target.stuNumTextView = null;
    target.leftLayout = null;
    target.pigeonholeTextView = null;
    target.deleteTextView = null;
    target.rootLayout = null;
    target.parent = null;
  }
}
