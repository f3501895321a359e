/*
 * Wires the views of BookDetailActivity's layout into its fields and sends clicks on three of them
 * to its single onClick method. bind looks up each view by resource id, casts it to the field's
 * type and stores it on the target, attaching a listener where a click is handled. unbind clears
 * the same fields afterwards, so bind must run first.
 */
package com.velrotro.oetteacher.activity.task;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class BookDetailActivity$$ViewBinder<T extends BookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view only needs to live until it is
    // stored on the target or given a listener.
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the description
    // string names the field and method in that error, so renaming a field without updating its id
    // breaks binding here.
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = finder.castView(view, R.id.toolbar_back, "field 'toolbarBack'");
    // Clicks pass through ButterKnife's debouncing listener first, and onClick then applies its
    // own fast-double-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.img_book_cover, "field 'bookCoverImageView'");
    target.bookCoverImageView = finder.castView(view, R.id.img_book_cover, "field 'bookCoverImageView'");
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'bookNameTextView'");
    target.bookNameTextView = finder.castView(view, R.id.tv_book_name, "field 'bookNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_book_brief_intro, "field 'briefIntroTextView'");
    target.briefIntroTextView = finder.castView(view, R.id.tv_book_brief_intro, "field 'briefIntroTextView'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.tv_version, "field 'versionTextView'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'sizeTextView'");
    target.sizeTextView = finder.castView(view, R.id.tv_size, "field 'sizeTextView'");
    // The operate button is both stored and made clickable, because onClick reads its current
    // label to decide what a press means.
    view = finder.findRequiredView(source, R.id.tv_operate, "field 'operateTextView' and method 'onClick'");
    target.operateTextView = finder.castView(view, R.id.tv_operate, "field 'operateTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_book_catalogue, "field 'tvBookCatalogue'");
    target.tvBookCatalogue = finder.castView(view, R.id.tv_book_catalogue, "field 'tvBookCatalogue'");
    view = finder.findRequiredView(source, R.id.layout_book_info, "field 'layoutBookInfo'");
    target.layoutBookInfo = finder.castView(view, R.id.layout_book_info, "field 'layoutBookInfo'");
    view = finder.findRequiredView(source, R.id.img_book_used, "field 'imgBookUsed'");
    target.imgBookUsed = finder.castView(view, R.id.img_book_used, "field 'imgBookUsed'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    // The catalogue row is looked up only to attach a click listener and is never kept as a field,
    // which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_book_catalogue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Each of the twelve fields assigned in bind is reset to null, releasing the activity's
    // references to its views; the click listeners attached in bind are not removed here.
    target.toolbarBack = null;
    target.bookCoverImageView = null;
    target.bookNameTextView = null;
    target.briefIntroTextView = null;
    target.versionTextView = null;
    target.sizeTextView = null;
    target.operateTextView = null;
    target.tvBookCatalogue = null;
    target.layoutBookInfo = null;
    target.imgBookUsed = null;
    target.loading = null;
    target.speed = null;
  }
}
