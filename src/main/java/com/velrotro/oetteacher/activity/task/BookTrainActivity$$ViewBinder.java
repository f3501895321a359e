/*
 * Binds the two TextView fields of BookTrainActivity. bind looks up each required id and casts it,
 * failing with the field's name if the view is missing. unbind clears both fields so the activity
 * stops holding the views.
 */
package com.velrotro.oetteacher.activity.task;

import android.view.View;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class BookTrainActivity$$ViewBinder<T extends BookTrainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'bookNameTextView'");
    target.bookNameTextView = finder.castView(view, R.id.tv_book_name, "field 'bookNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_book_catalogue, "field 'bookCatalogueTextView'");
    target.bookCatalogueTextView = finder.castView(view, R.id.tv_book_catalogue, "field 'bookCatalogueTextView'");
  }

  /**
   * After this, refreshBook's null checks skip both texts.
   */
  @Override public void unbind(T target) {
    target.bookNameTextView = null;
    target.bookCatalogueTextView = null;
  }
}
