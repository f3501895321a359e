/*
 * Fills HomeActivity's pager and bar fields with the views found by id in the source, and sets
 * both back to null on unbind.
 */
package com.velrotro.oetteacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.widget.NoScrollViewpager;
import com.velrotro.widget.bottom.BottomBar;

public class HomeActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when the layout lacks the id, so both ids must be
    // present.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (NoScrollViewpager) finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (BottomBar) finder.castView(view, R.id.bar, "field 'bar'");
  }

  @Override
  public void unbind(T target) {
    target.pager = null;
    target.bar = null;
  }
}
