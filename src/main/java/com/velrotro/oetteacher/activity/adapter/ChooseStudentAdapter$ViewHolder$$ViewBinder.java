/*
 * Copies the checkbox icon, number and name views of a student row into the matching
 * ChooseStudentAdapter.ViewHolder fields when that holder calls ButterKnife.bind, and clears them
 * on unbind. The quoted field names appear only in the error ButterKnife raises when an id is
 * missing or has the wrong type.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class ChooseStudentAdapter$ViewHolder$$ViewBinder<T extends com.velrotro.oetteacher.activity.adapter.ChooseStudentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,final T target,final Object source) {
    View view;
    // Each id is looked up inside source, the row view given to ButterKnife.bind, then cast to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.img_check_logo, "field 'checkImageView'");
    target.checkImageView = finder.castView(view,R.id.img_check_logo,"field 'checkImageView'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'positionTextView'");
    target.positionTextView = finder.castView(view,R.id.tv_position,"field 'positionTextView'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'stuNameTextView'");
    target.stuNameTextView = finder.castView(view,R.id.tv_student_name,"field 'stuNameTextView'");
  }

  @Override public void unbind(final T target) {
    target.checkImageView = null;
    target.positionTextView = null;
    target.stuNameTextView = null;
  }
}
