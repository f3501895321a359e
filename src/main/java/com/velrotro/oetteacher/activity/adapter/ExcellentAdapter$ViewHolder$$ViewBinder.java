/*
 * Binds and releases the eight views of a submission row. bind looks up each by resource id in the
 * source and casts it to the field's type, and unbind nulls every field. The holder can then drop
 * its references to the row.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.widget.CircleLoadingView;
import com.velrotro.widget.CircularMusicProgressBar;

public class ExcellentAdapter$ViewHolder$$ViewBinder<T extends ExcellentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the row,
    // so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.index, "field 'index'");
    target.index = (TextView) finder.castView(view, R.id.index, "field 'index'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    // The resource id paly fills the field play; both names are used as they stand.
    view = finder.findRequiredView(source, R.id.paly, "field 'play'");
    target.play = (ImageView) finder.castView(view, R.id.paly, "field 'play'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = (CircleLoadingView) finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.album_art, "field 'albumArt'");
    target.albumArt = (CircularMusicProgressBar) finder.castView(view, R.id.album_art, "field 'albumArt'");
    view = finder.findRequiredView(source, R.id.cl, "field 'cl'");
    target.cl = (TextView) finder.castView(view, R.id.cl, "field 'cl'");
  }

  /**
   * Every field set in bind is cleared here, matching the holder's eight bound views.
   */
  @Override public void unbind(T target) {
    target.index = null;
    target.name = null;
    target.play = null;
    target.score = null;
    target.time = null;
    target.imgLoading = null;
    target.albumArt = null;
    target.cl = null;
  }
}
