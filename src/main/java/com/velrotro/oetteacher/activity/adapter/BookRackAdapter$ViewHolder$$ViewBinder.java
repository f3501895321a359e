/*
 * Copies the views of one BookRackAdapter row into its ViewHolder fields, and clears them again.
 * bind finds seven views by id in the row, casts each one to the type of its matching field and
 * stores it. unbind sets the same seven fields back to null. bind has to run before any code reads
 * these fields, because they are null until then.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.widget.CircleLoadingView;

public class BookRackAdapter$ViewHolder$$ViewBinder<T extends BookRackAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from the layout, and the quoted field name is
     * what that failure reports. castView takes its target type from the field it is assigned to.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_book_cover, "field 'bookCoverImageView'");
        target.bookCoverImageView = finder.castView(view, R.id.img_book_cover, "field 'bookCoverImageView'");
        view = (View) finder.findRequiredView(source, R.id.img_book_used, "field 'usedBookImageView'");
        target.usedBookImageView = finder.castView(view, R.id.img_book_used, "field 'usedBookImageView'");
        view = (View) finder.findRequiredView(source, R.id.tv_operate, "field 'operateTextView'");
        target.operateTextView = finder.castView(view, R.id.tv_operate, "field 'operateTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_book_name, "field 'bookNameTextView'");
        target.bookNameTextView = finder.castView(view, R.id.tv_book_name, "field 'bookNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_book_size, "field 'bookSizeTextView'");
        target.bookSizeTextView = finder.castView(view, R.id.tv_book_size, "field 'bookSizeTextView'");
        view = (View) finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.loading = finder.castView(view, R.id.loading, "field 'loading'");
        view = (View) finder.findRequiredView(source, R.id.speed, "field 'speed'");
        target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    }

    /**
     * Only the holder's references are dropped, so the row's views can be released. A holder read
     * after this sees nulls.
     */
    @Override
    public void unbind(T target) {
        target.bookCoverImageView = null;
        target.usedBookImageView = null;
        target.operateTextView = null;
        target.bookNameTextView = null;
        target.bookSizeTextView = null;
        target.loading = null;
        target.speed = null;
    }
}
