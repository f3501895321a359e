/*
 * Connects the activity's view fields to the views in its layout by id, and sends clicks on the
 * five image buttons to one handler. bind finds each required view in source and casts it to the
 * field's type. For the buttons it also installs a debounced listener that passes the clicked view
 * to the target's onClick. unbind clears every field that bind set. bind needs the layout to be in
 * place already, so the activity calls it after setContentView.
 */
package com.velrotro.oetteacher.activity.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

/**
 * The type parameter accepts PlayMediaActivity or a subclass, and the binder writes straight to
 * the activity's package-visible fields.
 */
public class PlayMediaActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.chart.PlayMediaActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // These four views get no listener, so each is found and cast in one expression. The
        // description string names the field in the error raised when the id is absent or the view
        // has another type.
        target.catalogueTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_catalogue, "field 'catalogueTextView'"), R.id.tv_catalogue, "field 'catalogueTextView'");
        target.nameTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'nameTextView'"), R.id.tv_name, "field 'nameTextView'");
        target.timeTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'timeTextView'"), R.id.tv_time, "field 'timeTextView'");
        target.headProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.head_progressBar, "field 'headProgressBar'"), R.id.head_progressBar, "field 'headProgressBar'");

        // One local is reused for each button so that the same found instance receives both the
        // field and the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_previous, "field 'previousImageView' and method 'onClick'");
        target.previousImageView = finder.castView(view, R.id.img_previous, "field 'previousImageView'");
        // All five buttons forward to the same onClick, which tells them apart by view id. The
        // debouncing wrapper drops clicks that follow one another too closely.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_play_media, "field 'playMediaImageView' and method 'onClick'");
        target.playMediaImageView = finder.castView(view, R.id.img_play_media, "field 'playMediaImageView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_next, "field 'nextImageView' and method 'onClick'");
        target.nextImageView = finder.castView(view, R.id.img_next, "field 'nextImageView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_close, "field 'closeImageView' and method 'onClick'");
        target.closeImageView = finder.castView(view, R.id.img_close, "field 'closeImageView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.img_download_all, "field 'downloadAllImageView' and method 'onClick'");
        target.downloadAllImageView = finder.castView(view, R.id.img_download_all, "field 'downloadAllImageView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind stay on the views.
        target.catalogueTextView = null;
        target.nameTextView = null;
        target.timeTextView = null;
        target.headProgressBar = null;
        target.previousImageView = null;
        target.playMediaImageView = null;
        target.nextImageView = null;
        target.closeImageView = null;
        target.downloadAllImageView = null;
    }
}
