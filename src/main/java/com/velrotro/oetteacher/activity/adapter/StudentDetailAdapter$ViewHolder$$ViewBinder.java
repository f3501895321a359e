/*
 * Binds the six widgets of a student-detail list row to the holder's fields, and later clears
 * them. bind looks up each view by its resource id in the given source and casts it to the field's
 * type. Each lookup is required, so the row layout must contain every id. unbind nulls the same
 * six fields so the holder keeps no view references.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.widget.CircleLoadingView;
import com.velrotro.widget.CircularMusicProgressBar;

public class StudentDetailAdapter$ViewHolder$$ViewBinder<T extends StudentDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each id names the target field, so an error from a missing or wrongly
   * typed view points at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.play_iv, "field 'playIv'");
    target.playIv = finder.castView(view, R.id.play_iv, "field 'playIv'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.album_art, "field 'albumArt'");
    target.albumArt = finder.castView(view, R.id.album_art, "field 'albumArt'");
  }

  /**
   * Unbinding sets the same fields that bind set, so the two lists must stay in step when a field
   * is added.
   */
  @Override public void unbind(T target) {
    target.unit = null;
    target.playIv = null;
    target.score = null;
    target.time = null;
    target.imgLoading = null;
    target.albumArt = null;
  }
}
