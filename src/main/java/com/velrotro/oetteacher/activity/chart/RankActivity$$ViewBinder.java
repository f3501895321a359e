/*
 * Wires the views of RankActivity's layout into its fields and its click handler. bind looks up
 * each required view by id in the source, casts it to the field's type and assigns it. It then
 * gives the book-chooser and back toolbar views a debouncing click listener that forwards to
 * target.onClick. unbind nulls the nine view fields so the target drops its view references, but
 * it leaves the listeners set in bind on their views.
 */
package com.velrotro.oetteacher.activity.chart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrotro.oetteacher.R;
import com.velrotro.widget.MyRecycleView;

public class RankActivity$$ViewBinder<T extends RankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is absent from the layout, findRequiredView fails and its error names the field or
    // method from the description string, so each string has to match the member it fills.
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.recycleView_grade, "field 'gradeRecycleView'");
    target.gradeRecycleView = finder.castView(view, R.id.recycleView_grade, "field 'gradeRecycleView'");
    view = finder.findRequiredView(source, R.id.include_grade_rank_top, "field 'gradeRankLayout'");
    target.gradeRankLayout = finder.castView(view, R.id.include_grade_rank_top, "field 'gradeRankLayout'");
    view = finder.findRequiredView(source, R.id.recycleView_class, "field 'classRecycleView'");
    target.classRecycleView = finder.castView(view, R.id.recycleView_class, "field 'classRecycleView'");
    view = finder.findRequiredView(source, R.id.layout_my_class_rank_top, "field 'myClassRankLayout'");
    target.myClassRankLayout = finder.castView(view, R.id.layout_my_class_rank_top, "field 'myClassRankLayout'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.score1, "field 'score1'");
    target.score1 = finder.castView(view, R.id.score1, "field 'score1'");
    view = finder.findRequiredView(source, R.id.num1, "field 'num1'");
    target.num1 = finder.castView(view, R.id.num1, "field 'num1'");
    // DebouncingOnClickListener drops clicks that come right after one it has handled.
    // RankActivity.onClick also runs its own DoubleClick check, so a repeated tap passes two
    // filters.
    view = finder.findRequiredView(source, R.id.toolbar_action_1_with_arrow, "method 'onClick'");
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
   * Only the fields are cleared here. The listeners stay on the views and still reference the
   * target until those views are gone.
   */
  @Override
  public void unbind(T target) {
    target.recycleView = null;
    target.gradeRecycleView = null;
    target.gradeRankLayout = null;
    target.classRecycleView = null;
    target.myClassRankLayout = null;
    target.score = null;
    target.num = null;
    target.score1 = null;
    target.num1 = null;
  }
}
