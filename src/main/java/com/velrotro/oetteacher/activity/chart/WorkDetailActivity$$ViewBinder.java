/*
 * Wires the work detail screen's views into fields of a WorkDetailActivity and routes their clicks
 * to its single onClick. bind looks up each id in source through findRequiredView, which fails
 * when the view is missing, then casts and assigns it. Views with a click handler get a debouncing
 * listener. unbind nulls the same seven fields that bind assigned, so it only makes sense after a
 * bind.
 */
package com.velrotro.oetteacher.activity.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class WorkDetailActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.chart.WorkDetailActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * One View local is reused for every id, and each setOnClickListener call attaches to the view
	 * found just before it. A lookup must therefore stay directly ahead of its listener.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
		target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
		view = finder.findRequiredView(source, R.id.recycleView_class, "field 'classRecycleView'");
		target.classRecycleView = finder.castView(view, R.id.recycleView_class, "field 'classRecycleView'");
		view = finder.findRequiredView(source, R.id.img_play_media, "field 'playMediaImageView' and method 'onClick'");
		target.playMediaImageView = finder.castView(view, R.id.img_play_media, "field 'playMediaImageView'");
		// All five click listeners here call the same target.onClick, which tells the views apart
		// by id.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.score, "field 'score' and method 'onClick'");
		target.score = finder.castView(view, R.id.score, "field 'score'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'onClick'");
		target.time = finder.castView(view, R.id.time, "field 'time'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onClick'");
		target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'action' and method 'onClick'");
		target.action = finder.castView(view, R.id.toolbar_action_1, "field 'action'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
		// toolbar_title_width_img and toolbar_back are looked up only to attach click listeners;
		// no field receives them, so unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.toolbar_title_width_img, "method 'onClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View v
			) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Only the field references are nulled; the click listeners set in bind remain on the views
	 * themselves.
	 */
	@Override public void unbind(T target) {
		target.recycleView = null;
		target.classRecycleView = null;
		target.playMediaImageView = null;
		target.score = null;
		target.time = null;
		target.toolbarTitle = null;
		target.action = null;
	}
}
