/*
 * Fills the three TextView fields of SelfPractiseListAdapter.ViewHolder from a row view by id, and
 * nulls them on unbind. Each lookup goes through findRequiredView and castView with the field's
 * description. A missing id, or a view of another type, stops binding with that description in the
 * error.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class SelfPractiseListAdapter$ViewHolder$$ViewBinder<T extends SelfPractiseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'studentNameTextView'");
    target.studentNameTextView = finder.castView(view, R.id.tv_student_name, "field 'studentNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'scoreTextView'");
    target.scoreTextView = finder.castView(view, R.id.tv_score, "field 'scoreTextView'");
    view = finder.findRequiredView(source, R.id.tv_self_practise, "field 'selfPractiseTextView'");
    target.selfPractiseTextView = finder.castView(view, R.id.tv_self_practise, "field 'selfPractiseTextView'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.studentNameTextView = null;
    target.scoreTextView = null;
    target.selfPractiseTextView = null;
  }
}
