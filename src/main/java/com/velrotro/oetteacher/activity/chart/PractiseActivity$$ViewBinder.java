/*
 * Binds the practice screen's three recycler views and its student/class name label to the
 * activity's fields, and sends clicks on three toolbar views (title, first action, back) to the
 * activity's single onClick. bind must run after the layout is inflated, since every lookup is a
 * required view. unbind clears only the four view fields and leaves the click listeners on the
 * views.
 */
package com.velrotro.oetteacher.activity.chart;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrotro.oetteacher.R;
import com.velrotro.widget.MyRecycleView;

public class PractiseActivity$$ViewBinder<T extends PractiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field or method description if the id is absent,
    // and castView reports that same description if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.recycleView_time, "field 'timeRecycleView'");
    target.timeRecycleView = finder.<MyRecycleView>castView(view, R.id.recycleView_time, "field 'timeRecycleView'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'xRecycleView'");
    target.xRecycleView = finder.<XRecyclerView>castView(view, R.id.recycleView, "field 'xRecycleView'");
    view = finder.findRequiredView(source, R.id.tv_student_name_and_class_name, "field 'stuNameAndClassNameTextView'");
    target.stuNameAndClassNameTextView = finder.<TextView>castView(view, R.id.tv_student_name_and_class_name, "field 'stuNameAndClassNameTextView'");
    view = finder.findRequiredView(source, R.id.recycleView_class, "field 'classRecycleView'");
    target.classRecycleView = finder.<MyRecycleView>castView(view, R.id.recycleView_class, "field 'classRecycleView'");
    view = finder.findRequiredView(source, R.id.toolbar_title_width_img, "method 'onClick'");
    // DebouncingOnClickListener drops taps that follow an accepted one too closely, so repeated
    // taps reach onClick once; all three toolbar ids share the one handler, which tells them apart
    // by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_action_1_with_arrow, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity drop its view references; later code that touches these
    // fields must run between bind and unbind.
    target.timeRecycleView = null;
    target.xRecycleView = null;
    target.stuNameAndClassNameTextView = null;
    target.classRecycleView = null;
  }
}
