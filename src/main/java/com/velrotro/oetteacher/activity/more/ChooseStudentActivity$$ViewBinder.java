/*
 * Binds ChooseStudentActivity's layout to the activity. bind stores the list view and the search
 * field in the target. It routes the confirm action and the back button to the single
 * onClick(View), which tells them apart by view id. unbind clears both stored views.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class ChooseStudentActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.more.ChooseStudentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.et_search, "field 'searchEditText'");
    // Both toolbar buttons get their own debouncing listener, but each passes its view to the same
    // handler.
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two field references are cleared; the click listeners remain on their views.
    target.recycleView = null;
    target.searchEditText = null;
  }
}
