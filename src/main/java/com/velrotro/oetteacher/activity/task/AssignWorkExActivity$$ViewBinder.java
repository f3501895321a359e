/*
 * Connects the views of an AssignWorkExActivity layout to that activity's fields and sets up click
 * handling. bind looks up each id in the source, casts the view to the field's declared type and
 * assigns it. Three of those views also get a listener that forwards to the activity's
 * onViewClicked. unbind clears the same fields again. bind needs the layout to be present already,
 * because every lookup is required.
 */
package com.velrotro.oetteacher.activity.task;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class AssignWorkExActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.task.AssignWorkExActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines reassigns it before the cast. A
    // listener set below therefore always attaches to the view found just above it.
    View view;
    // findRequiredView throws an exception naming the quoted field and method when the id is not
    // in the source. A layout missing any of these ids stops binding at that point instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'mToolbarBack' and method 'onViewClicked'");
    // castView converts the found view to the field's declared type, here ImageButton. The
    // description string only appears in the error raised if that cast does not fit.
    target.mToolbarBack = finder.castView(view, R.id.toolbar_back, "field 'mToolbarBack'");
    // The debouncing listener ignores rapid repeat clicks and then calls doClick. Every bound
    // click goes to the same onViewClicked, which tells views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_left, "field 'mToolbarLeft'");
    target.mToolbarLeft = finder.castView(view, R.id.toolbar_left, "field 'mToolbarLeft'");
    view = finder.findRequiredView(source, R.id.toolbar_news, "field 'mToolbarNews'");
    target.mToolbarNews = finder.castView(view, R.id.toolbar_news, "field 'mToolbarNews'");
    view = finder.findRequiredView(source, R.id.toolbar_news_num, "field 'mToolbarNewsNum'");
    target.mToolbarNewsNum = finder.castView(view, R.id.toolbar_news_num, "field 'mToolbarNewsNum'");
    view = finder.findRequiredView(source, R.id.toolbar_news_frame, "field 'mToolbarNewsFrame'");
    target.mToolbarNewsFrame = finder.castView(view, R.id.toolbar_news_frame, "field 'mToolbarNewsFrame'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_title_width_img, "field 'mToolbarTitleWidthImg'");
    target.mToolbarTitleWidthImg = finder.castView(view, R.id.toolbar_title_width_img, "field 'mToolbarTitleWidthImg'");
    // Only the back button, this action and tv_modity_title receive listeners. The other toolbar
    // views are bound as fields only, so clicks on them are not forwarded to the activity.
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'mToolbarAction1' and method 'onViewClicked'");
    target.mToolbarAction1 = finder.castView(view, R.id.toolbar_action_1, "field 'mToolbarAction1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_action_1_with_arrow, "field 'mToolbarAction1WithArrow'");
    target.mToolbarAction1WithArrow = finder.castView(view, R.id.toolbar_action_1_with_arrow, "field 'mToolbarAction1WithArrow'");
    view = finder.findRequiredView(source, R.id.toolbar_action_2, "field 'mToolbarAction2'");
    target.mToolbarAction2 = finder.castView(view, R.id.toolbar_action_2, "field 'mToolbarAction2'");
    view = finder.findRequiredView(source, R.id.toolbar_action_3, "field 'mToolbarAction3'");
    target.mToolbarAction3 = finder.castView(view, R.id.toolbar_action_3, "field 'mToolbarAction3'");
    view = finder.findRequiredView(source, R.id.toolbar_action_4, "field 'mToolbarAction4'");
    target.mToolbarAction4 = finder.castView(view, R.id.toolbar_action_4, "field 'mToolbarAction4'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = finder.castView(view, R.id.line, "field 'mLine'");
    view = finder.findRequiredView(source, R.id.layout_toolbar_top, "field 'mLayoutToolbarTop'");
    target.mLayoutToolbarTop = finder.castView(view, R.id.layout_toolbar_top, "field 'mLayoutToolbarTop'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_work_title, "field 'mEtWorkTitle'");
    target.mEtWorkTitle = finder.castView(view, R.id.et_work_title, "field 'mEtWorkTitle'");
    view = finder.findRequiredView(source, R.id.tv_modity_title, "field 'mTvModityTitle' and method 'onViewClicked'");
    target.mTvModityTitle = finder.castView(view, R.id.tv_modity_title, "field 'mTvModityTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selected_content, "field 'mTvSelectedContent'");
    target.mTvSelectedContent = finder.castView(view, R.id.tv_selected_content, "field 'mTvSelectedContent'");
    view = finder.findRequiredView(source, R.id.tv_book_name, "field 'mTvBookName'");
    target.mTvBookName = finder.castView(view, R.id.tv_book_name, "field 'mTvBookName'");
    // R.id.container is the id the activity later uses as the host for its fragment transaction.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbarBack = null;
    target.mToolbarLeft = null;
    target.mToolbarNews = null;
    target.mToolbarNewsNum = null;
    target.mToolbarNewsFrame = null;
    target.mToolbarTitle = null;
    target.mToolbarTitleWidthImg = null;
    target.mToolbarAction1 = null;
    target.mToolbarAction1WithArrow = null;
    target.mToolbarAction2 = null;
    target.mToolbarAction3 = null;
    target.mToolbarAction4 = null;
    target.mLine = null;
    target.mLayoutToolbarTop = null;
    target.mToolbar = null;
    target.mEtWorkTitle = null;
    target.mTvModityTitle = null;
    target.mTvSelectedContent = null;
    target.mTvBookName = null;
    target.mContainer = null;
  }
}
