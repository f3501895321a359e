/*
 * Binds the seven views of a student-list row, including the sliding row container, to the
 * holder's fields by resource id, and clears them again. bind does a required lookup and a cast
 * for each field, so the row layout must contain every id with a compatible view type. unbind sets
 * all seven fields to null.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.SlidingButtonView;

public class StudentListAdapter$ViewHolder$$ViewBinder<T extends StudentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * An exception on any id stops binding at that point, with the fields before it already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_position, "field 'positionTextView'");
    target.positionTextView = finder.castView(view, R.id.tv_position, "field 'positionTextView'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'");
    target.classNameTextView = finder.castView(view, R.id.tv_class_name, "field 'classNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'stuNameTextView'");
    target.stuNameTextView = finder.castView(view, R.id.tv_student_name, "field 'stuNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'deleteTextView'");
    target.deleteTextView = finder.castView(view, R.id.tv_delete, "field 'deleteTextView'");
    view = finder.findRequiredView(source, R.id.linearlayout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.linearlayout_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.sb, "field 'sb'");
    target.sb = finder.castView(view, R.id.sb, "field 'sb'");
  }

  /**
   * Clears exactly the fields that bind sets, so both lists must change together.
   */
  @Override public void unbind(T target) {
    target.positionTextView = null;
    target.classNameTextView = null;
    target.stuNameTextView = null;
    target.deleteTextView = null;
    target.rootLayout = null;
    target.leftLayout = null;
    target.sb = null;
  }
}
