/*
 * Connects MyClassActivity to its layout. bind looks up the list and the create-class label by id
 * and stores them in the activity's fields. It routes clicks on the label and on the toolbar back
 * button to the activity's onClick through debouncing listeners.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class MyClassActivity$$ViewBinder<T extends MyClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The same view is both stored in a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_create_class, "field 'createClassTextView' and method 'onClick'");
    target.createClassTextView = finder.castView(view, R.id.tv_create_class, "field 'createClassTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.createClassTextView = null;
  }
}
