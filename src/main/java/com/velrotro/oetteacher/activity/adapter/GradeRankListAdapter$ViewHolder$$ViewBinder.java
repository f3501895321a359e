/*
 * Looks up the six views of a GradeRankListAdapter.ViewHolder by id and assigns them. castView
 * casts each view to its field's type, so tv_student_name has to be a BabushkaText and
 * layout_grade a LinearLayout. unbind nulls all six fields.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class GradeRankListAdapter$ViewHolder$$ViewBinder<T extends GradeRankListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'rankTextView'");
    target.rankTextView = finder.castView(view, R.id.tv_rank, "field 'rankTextView'");
    view = finder.findRequiredView(source, R.id.tv_student_name, "field 'stuNameTextView'");
    target.stuNameTextView = finder.castView(view, R.id.tv_student_name, "field 'stuNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_proficiency_degree, "field 'proficiencyDegreeTextView'");
    target.proficiencyDegreeTextView = finder.castView(view, R.id.tv_proficiency_degree, "field 'proficiencyDegreeTextView'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'scoreTextView'");
    target.scoreTextView = finder.castView(view, R.id.tv_score, "field 'scoreTextView'");
    view = finder.findRequiredView(source, R.id.img_background, "field 'backgroundImageView'");
    target.backgroundImageView = finder.castView(view, R.id.img_background, "field 'backgroundImageView'");
    view = finder.findRequiredView(source, R.id.layout_grade, "field 'gradeLayout'");
    target.gradeLayout = finder.castView(view, R.id.layout_grade, "field 'gradeLayout'");
  }

  @Override public void unbind(T target) {
    target.rankTextView = null;
    target.stuNameTextView = null;
    target.proficiencyDegreeTextView = null;
    target.scoreTextView = null;
    target.backgroundImageView = null;
    target.gradeLayout = null;
  }
}
