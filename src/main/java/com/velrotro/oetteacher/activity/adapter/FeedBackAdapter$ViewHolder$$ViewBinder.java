/*
 * Looks up the content and time text views of a FeedBackAdapter.ViewHolder by id and assigns them
 * to its fields. findRequiredView raises an error when a view is absent, and castView casts it to
 * the field's type. unbind nulls both fields.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class FeedBackAdapter$ViewHolder$$ViewBinder<T extends FeedBackAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.tv_content, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.tv_push_time, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.tv_push_time, "field 'timeTextView'");
  }

  @Override public void unbind(T target) {
    target.contentTextView = null;
    target.timeTextView = null;
  }
}
