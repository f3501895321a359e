/*
 * Fills each view field of a WorkDetailListAdapter row holder by finding a layout id in the given
 * source and casting the found view to the field's type, then clears the same fields on unbind.
 * bind runs when the holder constructor calls ButterKnife.bind, which dispatches to this binder.
 * Every field must be filled this way before onBindViewHolder reads it. unbind sets each one back
 * to null, so the holder stops referencing the row's views.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.velrotro.oetteacher.R;
import com.velrotro.widget.CircleLoadingView;

public class WorkDetailListAdapter$ViewHolder$$ViewBinder<T extends WorkDetailListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id makes findRequiredView fail, and a view of another
   * class makes castView fail; both errors name the quoted field. The source is the row's item
   * view passed in by the holder constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.studentNameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_student_name, "field 'studentNameTextView'"), R.id.tv_student_name, "field 'studentNameTextView'");
    target.loadingView = (CircleLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.img_loading, "field 'loadingView'"), R.id.img_loading, "field 'loadingView'");
    target.rankTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'rankTextView'"), R.id.tv_rank, "field 'rankTextView'");
    target.studentClassTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_student_class, "field 'studentClassTextView'"), R.id.tv_student_class, "field 'studentClassTextView'");
    target.scoreTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'scoreTextView'"), R.id.tv_score, "field 'scoreTextView'");
    target.playMediaImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_play_media, "field 'playMediaImageView'"), R.id.img_play_media, "field 'playMediaImageView'");
    target.circleImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_red_circle, "field 'circleImageView'"), R.id.img_red_circle, "field 'circleImageView'");
    target.pushTimeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_push_time, "field 'pushTimeTextView'"), R.id.tv_push_time, "field 'pushTimeTextView'");
    target.swipe = (SwipeLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe, "field 'swipe'"), R.id.swipe, "field 'swipe'");
    target.delete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.delete, "field 'delete'"), R.id.delete, "field 'delete'");
    target.show = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.show, "field 'show'"), R.id.show, "field 'show'");
    target.ivShow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_show, "field 'ivShow'"), R.id.iv_show, "field 'ivShow'");
  }

  /**
   * Nulls exactly the twelve fields that bind set. After this, reading any of them from the holder
   * gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.studentNameTextView = null;
    target.loadingView = null;
    target.rankTextView = null;
    target.studentClassTextView = null;
    target.scoreTextView = null;
    target.playMediaImageView = null;
    target.circleImageView = null;
    target.pushTimeTextView = null;
    target.swipe = null;
    target.delete = null;
    target.show = null;
    target.ivShow = null;
  }
}
