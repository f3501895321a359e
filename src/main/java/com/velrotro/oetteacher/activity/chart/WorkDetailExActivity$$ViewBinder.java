/*
 * Binds WorkDetailExActivity's view fields and sends clicks on six views to its single onClick
 * method. For each id, ButterKnife's Finder looks up the required view in source and casts it to
 * the field's type. bind must run before the activity touches those fields. unbind clears the six
 * fields that bind set. Each listener is a DebouncingOnClickListener, so taps are filtered here
 * before onClick applies its own DoubleClick check.
 */
package com.velrotro.oetteacher.activity.chart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;
import com.velrotro.widget.MyRecycleView;

public class WorkDetailExActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.chart.WorkDetailExActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.recycleView_class, "field 'classRecycleView'");
    target.classRecycleView = finder.castView(view, R.id.recycleView_class, "field 'classRecycleView'");
    view = finder.findRequiredView(source, R.id.score, "field 'score' and method 'onClick'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'onClick'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onClick'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'action' and method 'onClick'");
    target.action = finder.castView(view, R.id.toolbar_action_1, "field 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get only a listener and no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_title_width_img, "method 'onClick'");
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

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.recycleView = null;
    target.classRecycleView = null;
    target.score = null;
    target.time = null;
    target.toolbarTitle = null;
    target.action = null;
  }
}
