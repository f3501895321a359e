/*
 * Binds the four view fields of ExcellentActivity to views in its layout, and clears them again.
 */
package com.velrotro.oetteacher.activity.task;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrotro.oetteacher.R;

public class ExcellentActivity$$ViewBinder<T extends ExcellentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup goes through the finder, which fails with the quoted field description if
        // the id is absent. The cast then gives the field's declared type.
        view = finder.findRequiredView(source, R.id.toolbar_back, "field 'back'");
        target.back = finder.castView(view, R.id.toolbar_back, "field 'back'");
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.title, "field 'titleT'");
        target.titleT = finder.castView(view, R.id.title, "field 'titleT'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = finder.castView(view, R.id.line, "field 'line'");
    }

    /**
     * Unbinding nulls exactly the four fields that bind set, so the activity no longer holds those
     * views.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.recycleView = null;
        target.titleT = null;
        target.line = null;
    }
}
