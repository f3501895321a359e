/*
 * Wires ArticleDialog's views from an inflated source. bind looks up the required title and
 * content views, casts them into the dialog's fields, and attaches a debounced click listener on
 * the close image that forwards to the dialog's onClick. unbind clears the two fields but leaves
 * the listener in place.
 */
package com.velrotro.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.view.R;

public class ArticleDialog$$ViewBinder<T extends ArticleDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // source.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, com.velrotro.oetteacher.R.id.content, "field 'content'");
        target.content = finder.castView(view, com.velrotro.oetteacher.R.id.content, "field 'content'");
        view = finder.findRequiredView(source, com.velrotro.oetteacher.R.id.img_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.content = null;
    }
}
