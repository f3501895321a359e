/*
 * Copies the thirteen views of one ChartAdapter row into its ViewHolder fields, and clears them
 * again. bind finds each view by id in the row, casts it to the type of its matching field and
 * stores it. unbind sets all thirteen fields back to null. ButterKnife.bind in the holder's
 * constructor leads here, so the fields are filled before getView first reads them.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.widget.time.CountdownView;

public class ChartAdapter$ViewHolder$$ViewBinder<T extends ChartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup fails if its id is missing from the row layout, and the quoted field name goes
     * into the error. A layout that drops any of these ids therefore breaks row creation rather
     * than leaving a field null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_complete_num, "field 'completeNumTextView'");
        target.completeNumTextView = finder.castView(view, R.id.tv_complete_num, "field 'completeNumTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_num, "field 'totalNumTextView'");
        target.totalNumTextView = finder.castView(view, R.id.tv_total_num, "field 'totalNumTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_checked_section, "field 'checkedSectionTextView'");
        target.checkedSectionTextView = finder.castView(view, R.id.tv_checked_section, "field 'checkedSectionTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_push_time, "field 'pushTimeTextView'");
        target.pushTimeTextView = finder.castView(view, R.id.tv_push_time, "field 'pushTimeTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_end_time, "field 'endTimeTextView'");
        target.endTimeTextView = finder.castView(view, R.id.tv_end_time, "field 'endTimeTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_classes, "field 'classesTextView'");
        target.classesTextView = finder.castView(view, R.id.tv_classes, "field 'classesTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_book_name, "field 'bookNameTextView'");
        target.bookNameTextView = finder.castView(view, R.id.tv_book_name, "field 'bookNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
        target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
        // castView takes its target type from the field, so these two ids must remain
        // RelativeLayout views in the layout for the cast to succeed.
        view = (View) finder.findRequiredView(source, R.id.linearlayout_root, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.linearlayout_root, "field 'rootLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_line_left, "field 'leftLineTextView'");
        target.leftLineTextView = finder.castView(view, R.id.tv_line_left, "field 'leftLineTextView'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'countdownView'");
        target.countdownView = finder.castView(view, R.id.time, "field 'countdownView'");
        view = (View) finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = finder.castView(view, R.id.number, "field 'number'");
        view = (View) finder.findRequiredView(source, R.id.lowScore, "field 'lowScore'");
        target.lowScore = finder.castView(view, R.id.lowScore, "field 'lowScore'");
    }

    /**
     * Only the holder's references are cleared; the views themselves and any running countdown are
     * not touched here.
     */
    @Override
    public void unbind(T target) {
        target.completeNumTextView = null;
        target.totalNumTextView = null;
        target.checkedSectionTextView = null;
        target.pushTimeTextView = null;
        target.endTimeTextView = null;
        target.classesTextView = null;
        target.bookNameTextView = null;
        target.leftLayout = null;
        target.rootLayout = null;
        target.leftLineTextView = null;
        target.countdownView = null;
        target.number = null;
        target.lowScore = null;
    }
}
