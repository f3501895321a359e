/*
 * Binds ClassDetailActivity's layout to the activity. bind stores the list view, the search field
 * and the add-student image in the target. The image, the back button and the settings action all
 * get debouncing listeners that call the same onClick(View), which switches on view id. unbind
 * clears the three stored views.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class ClassDetailActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.more.ClassDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.et_search, "field 'searchEditText'");
    // This view is needed twice, once as a field and once as a click source, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.img_add_student, "field 'addStudentImageView' and method 'onClick'");
    target.addStudentImageView = finder.castView(view, R.id.img_add_student, "field 'addStudentImageView'");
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
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind are not removed here; only the field references are cleared.
    target.recycleView = null;
    target.searchEditText = null;
    target.addStudentImageView = null;
  }
}
