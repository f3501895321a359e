/*
 * Wires the catalogue screen's views into the activity's fields and routes the back button to its
 * click handler. bind looks up each required view by id and casts it into the matching field; the
 * description string names the field or method in the error raised if a view is missing. unbind
 * clears the fields again.
 */
package com.velrotro.oetteacher.activity.task;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class BookCatalogueActivity$$ViewBinder<T extends BookCatalogueActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'bookNameTextView'");
    target.bookNameTextView = finder.castView(view, R.id.tv_book_name, "field 'bookNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_book_catalogue, "field 'bookCatalogueTextView'");
    target.bookCatalogueTextView = finder.castView(view, R.id.tv_book_catalogue, "field 'bookCatalogueTextView'");
    view = finder.findRequiredView(source, R.id.expandListView, "field 'expandListView'");
    target.expandListView = finder.castView(view, R.id.expandListView, "field 'expandListView'");
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    // This listener drops clicks that arrive too soon after a previous one, and onClick runs its
    // own DoubleClick check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three view fields are cleared here; the back button keeps its listener.
    target.bookNameTextView = null;
    target.bookCatalogueTextView = null;
    target.expandListView = null;
  }
}
