/*
 * Binds AssignWorkActivity's five view fields by id. It sends clicks on the checked-classes text,
 * the next text and the toolbar back control to the activity's onClick. bind looks up, casts and
 * stores each view on target, and unbind sets the five fields back to null.
 */
package com.velrotro.oetteacher.activity.task;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class AssignWorkActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.task.AssignWorkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail with the quoted description if the id is missing from the layout or
    // the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.tv_checked_classes, "field 'checkedClassesTextView' and method 'onClick'");
    target.checkedClassesTextView = finder.castView(view, R.id.tv_checked_classes, "field 'checkedClassesTextView'");
    // Each clickable view gets its own debouncing listener, and all of them forward to the same
    // onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'nextTextView' and method 'onClick'");
    target.nextTextView = finder.castView(view, R.id.tv_next, "field 'nextTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_checked_section, "field 'checkedSectionTextView'");
    target.checkedSectionTextView = finder.castView(view, R.id.tv_checked_section, "field 'checkedSectionTextView'");
    view = finder.findRequiredView(source, R.id.expandListView, "field 'expandListView'");
    target.expandListView = finder.castView(view, R.id.expandListView, "field 'expandListView'");
    view = finder.findRequiredView(source, R.id.layout_work_info, "field 'layoutWorkInfo'");
    target.layoutWorkInfo = finder.castView(view, R.id.layout_work_info, "field 'layoutWorkInfo'");
    // The back control is looked up only to attach a listener. It has no field, so unbind has
    // nothing to clear for it and its listener stays on the view.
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
    target.checkedClassesTextView = null;
    target.nextTextView = null;
    target.checkedSectionTextView = null;
    target.expandListView = null;
    target.layoutWorkInfo = null;
  }
}
