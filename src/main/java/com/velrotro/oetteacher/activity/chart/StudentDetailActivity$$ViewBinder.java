/*
 * Binds the activity's text fields and list to the views with matching ids in the inflated layout,
 * and sends clicks on the first toolbar action to the activity's onClick. Unbind clears those same
 * fields.
 */
package com.velrotro.oetteacher.activity.chart;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrotro.oetteacher.R;

public class StudentDetailActivity$$ViewBinder<T extends StudentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view is looked up and then cast to the field's type. The quoted string names
    // the field or method in the error ButterKnife raises when the id is missing.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.classname, "field 'classname'");
    target.classname = finder.castView(view, R.id.classname, "field 'classname'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "method 'onClick'");
    // The debouncing listener drops a click that comes right after another, and doClick calls the
    // activity without the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the five view fields are cleared here; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.classname = null;
    target.score = null;
    target.number = null;
    target.recycleView = null;
  }
}
