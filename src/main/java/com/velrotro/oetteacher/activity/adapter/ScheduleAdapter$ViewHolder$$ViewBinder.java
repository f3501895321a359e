/*
 * Connects the seven view fields of ScheduleAdapter.ViewHolder to views in a row layout, and
 * clears them again. bind looks up each id in source through the finder and casts the view to the
 * field's declared type, one field at a time. unbind sets the same seven fields to null, so the
 * holder no longer references the row's views.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class ScheduleAdapter$ViewHolder$$ViewBinder<T extends ScheduleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with the quoted field description when the id is absent from
    // the layout. castView does the same when the view's type does not match the field. So a
    // layout change that renames or retypes one of these views shows up here, at bind time.
    view = finder.findRequiredView(source, R.id.tv_position, "field 'positionTextView'");
    target.positionTextView = finder.castView(view, R.id.tv_position, "field 'positionTextView'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'studentNameTextView'");
    target.studentNameTextView = finder.castView(view, R.id.tv_student_name, "field 'studentNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'");
    target.classNameTextView = finder.castView(view, R.id.tv_class_name, "field 'classNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'stateTextView'");
    target.stateTextView = finder.castView(view, R.id.tv_state, "field 'stateTextView'");
    view = finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'deleteTextView'");
    target.deleteTextView = finder.castView(view, R.id.tv_delete, "field 'deleteTextView'");
    view = finder.findRequiredView(source, R.id.relative_layout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.relative_layout_root, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    target.positionTextView = null;
    target.studentNameTextView = null;
    target.classNameTextView = null;
    target.stateTextView = null;
    target.leftLayout = null;
    target.deleteTextView = null;
    target.rootLayout = null;
  }
}
