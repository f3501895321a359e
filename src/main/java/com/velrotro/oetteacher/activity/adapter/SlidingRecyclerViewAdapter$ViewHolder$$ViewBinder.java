/*
 * Copies the twelve views of one SlidingRecyclerViewAdapter row into its ViewHolder fields and
 * clears them again. bind looks up each view by resource id inside source through ButterKnife's
 * Finder and casts it to the field's type. unbind sets the same twelve fields back to null, so the
 * holder stops referencing its views. The ViewHolder constructor reaches this class through
 * ButterKnife.bind(this, itemView), so the ids here must match both the @Bind annotations and the
 * row layout.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class SlidingRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends SlidingRecyclerViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the row layout makes binding fail at
   * once instead of leaving a field null. The quoted string only names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup. Each pair of lines finds one view and then casts it
    // with castView, which fails if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_complete_num, "field 'completeNumTextView'");
    target.completeNumTextView = finder.castView(view, R.id.tv_complete_num, "field 'completeNumTextView'");
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'totalNumTextView'");
    target.totalNumTextView = finder.castView(view, R.id.tv_total_num, "field 'totalNumTextView'");
    view = finder.findRequiredView(source, R.id.tv_checked_section, "field 'checkedSectionTextView'");
    target.checkedSectionTextView = finder.castView(view, R.id.tv_checked_section, "field 'checkedSectionTextView'");
    view = finder.findRequiredView(source, R.id.tv_push_time, "field 'pushTimeTextView'");
    target.pushTimeTextView = finder.castView(view, R.id.tv_push_time, "field 'pushTimeTextView'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'endTimeTextView'");
    target.endTimeTextView = finder.castView(view, R.id.tv_end_time, "field 'endTimeTextView'");
    view = finder.findRequiredView(source, R.id.tv_classes, "field 'classesTextView'");
    target.classesTextView = finder.castView(view, R.id.tv_classes, "field 'classesTextView'");
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'bookNameTextView'");
    target.bookNameTextView = finder.castView(view, R.id.tv_book_name, "field 'bookNameTextView'");
    view = finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'deleteTextView'");
    target.deleteTextView = finder.castView(view, R.id.tv_delete, "field 'deleteTextView'");
    view = finder.findRequiredView(source, R.id.layout_delete, "field 'deleteLayout'");
    target.deleteLayout = finder.castView(view, R.id.layout_delete, "field 'deleteLayout'");
    view = finder.findRequiredView(source, R.id.linearlayout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.linearlayout_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.tv_line_left, "field 'leftLineTextView'");
    target.leftLineTextView = finder.castView(view, R.id.tv_line_left, "field 'leftLineTextView'");
  }

  /**
   * Clears exactly the fields that bind sets, so any field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.completeNumTextView = null;
    target.totalNumTextView = null;
    target.checkedSectionTextView = null;
    target.pushTimeTextView = null;
    target.endTimeTextView = null;
    target.classesTextView = null;
    target.bookNameTextView = null;
    target.leftLayout = null;
    target.deleteTextView = null;
    target.deleteLayout = null;
    target.rootLayout = null;
    target.leftLineTextView = null;
  }
}
