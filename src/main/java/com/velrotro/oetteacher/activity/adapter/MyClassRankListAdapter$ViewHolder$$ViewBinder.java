/*
 * Fills the MyClassRankListAdapter row holder's six fields from an inflated row, and nulls them on
 * unbind. Each view is fetched by its resource id and then cast to the declared type of its field.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class MyClassRankListAdapter$ViewHolder$$ViewBinder<T extends com.velrotro.oetteacher.activity.adapter.MyClassRankListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * If a required id is absent from source, or its view has the wrong type, ButterKnife fails
   * here. The quoted field name appears in the failure message, and lookups stop at the first
   * failing field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_rank, "field 'rankTextView'");
    target.rankTextView = (TextView) finder.castView(view, R.id.tv_rank, "field 'rankTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_student_name, "field 'stuNameTextView'");
    target.stuNameTextView = (TextView) finder.castView(view, R.id.tv_student_name, "field 'stuNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_proficiency_degree, "field 'proficiencyDegreeTextView'");
    target.proficiencyDegreeTextView = (TextView) finder.castView(view, R.id.tv_proficiency_degree, "field 'proficiencyDegreeTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_score, "field 'scoreTextView'");
    target.scoreTextView = (TextView) finder.castView(view, R.id.tv_score, "field 'scoreTextView'");
    view = (View) finder.findRequiredView(source, R.id.img_background, "field 'backgroundImageView'");
    target.backgroundImageView = (ImageView) finder.castView(view, R.id.img_background, "field 'backgroundImageView'");
    view = (View) finder.findRequiredView(source, R.id.layout_my_class_rank, "field 'gradeLayout'");
    target.gradeLayout = (FrameLayout) finder.castView(view, R.id.layout_my_class_rank, "field 'gradeLayout'");
  }

  /**
   * Nulls every field that bind set, so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.rankTextView = null;
    target.stuNameTextView = null;
    target.proficiencyDegreeTextView = null;
    target.scoreTextView = null;
    target.backgroundImageView = null;
    target.gradeLayout = null;
  }
}
