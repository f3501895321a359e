/*
 * Binds the eight views of a homework-detail row holder by id and wires clicks on the student name
 * and play-media views to the holder's onViewClick. unbind nulls every field that bind set.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class WorkDetailExAdapter$Holder$$ViewBinder<T extends WorkDetailExAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The local is reused for the two clickable views, so the same found view gets both the field
    // assignment and the click listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_student_name, "field 'studentNameTextView' and method 'onViewClick'");
    target.studentNameTextView = finder.castView(view, R.id.tv_student_name, "field 'studentNameTextView'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after
    // handling one. This keeps onViewClick from running for every tap in a quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClick(clickedView);
      }
    });
    target.rankTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'rankTextView'"), R.id.tv_rank, "field 'rankTextView'");
    target.studentClassTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_student_class, "field 'studentClassTextView'"), R.id.tv_student_class, "field 'studentClassTextView'");
    target.scoreTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'scoreTextView'"), R.id.tv_score, "field 'scoreTextView'");
    // Same pattern as the name view: the play-media image is stored in its field and given a
    // listener that forwards to onViewClick.
    view = (View) finder.findRequiredView(source, R.id.img_play_media, "field 'playMediaImageView' and method 'onViewClick'");
    target.playMediaImageView = finder.castView(view, R.id.img_play_media, "field 'playMediaImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClick(clickedView);
      }
    });
    target.circleImageView = finder.castView((View) finder.findRequiredView(source, R.id.img_red_circle, "field 'circleImageView'"), R.id.img_red_circle, "field 'circleImageView'");
    target.pushTimeTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_push_time, "field 'pushTimeTextView'"), R.id.tv_push_time, "field 'pushTimeTextView'");
    target.ivShow = finder.castView((View) finder.findRequiredView(source, R.id.iv_show, "field 'ivShow'"), R.id.iv_show, "field 'ivShow'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views.
    target.studentNameTextView = null;
    target.rankTextView = null;
    target.studentClassTextView = null;
    target.scoreTextView = null;
    target.playMediaImageView = null;
    target.circleImageView = null;
    target.pushTimeTextView = null;
    target.ivShow = null;
  }
}
