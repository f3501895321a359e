/*
 * Binds CreateClassActivity's layout to the activity. bind stores the class-name and class-info
 * fields in the target. It attaches debouncing listeners to the back button and the save action,
 * and both forward to onClick(View), which switches on view id. unbind clears the two stored
 * fields.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class CreateClassActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.more.CreateClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_class_name, "field 'classNameEditText'");
    target.classNameEditText = finder.castView(view, R.id.et_class_name, "field 'classNameEditText'");
    view = finder.findRequiredView(source, R.id.et_class_info, "field 'classInfoEditText'");
    target.classInfoEditText = finder.castView(view, R.id.et_class_info, "field 'classInfoEditText'");
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save action shares the handler with back, so the id switch in onClick is what separates
    // them.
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
    // Only field references are cleared; the listeners remain on the views.
    target.classNameEditText = null;
    target.classInfoEditText = null;
  }
}
