/*
 * Binds HeaderView's toolbar fields by view id and releases them again. bind looks up each id in
 * source through the ButterKnife Finder and casts it to the field's type. unbind sets the same
 * fields back to null.
 */
package com.velrotro.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class HeaderView$$ViewBinder<T extends HeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source and puts the quoted field name in its
   * message, so every toolbar id must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_back, "field 'back'");
    target.back = finder.castView(view, R.id.toolbar_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.toolbar_title_width_img, "field 'titleWithImage'");
    target.titleWithImage = finder.castView(view, R.id.toolbar_title_width_img, "field 'titleWithImage'");
    view = finder.findRequiredView(source, R.id.toolbar_left, "field 'left'");
    target.left = finder.castView(view, R.id.toolbar_left, "field 'left'");
    view = finder.findRequiredView(source, R.id.toolbar_action_1, "field 'action1'");
    target.action1 = finder.castView(view, R.id.toolbar_action_1, "field 'action1'");
    view = finder.findRequiredView(source, R.id.toolbar_action_1_with_arrow, "field 'action1WithArrow'");
    target.action1WithArrow = finder.castView(view, R.id.toolbar_action_1_with_arrow, "field 'action1WithArrow'");
    view = finder.findRequiredView(source, R.id.toolbar_action_2, "field 'action2'");
    target.action2 = finder.castView(view, R.id.toolbar_action_2, "field 'action2'");
    view = finder.findRequiredView(source, R.id.toolbar_action_3, "field 'action3'");
    target.action3 = finder.castView(view, R.id.toolbar_action_3, "field 'action3'");
    view = finder.findRequiredView(source, R.id.toolbar_action_4, "field 'action4'");
    target.action4 = finder.castView(view, R.id.toolbar_action_4, "field 'action4'");
  }

  /**
   * Drops every reference that bind set, over the same list of fields.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.titleWithImage = null;
    target.left = null;
    target.action1 = null;
    target.action1WithArrow = null;
    target.action2 = null;
    target.action3 = null;
    target.action4 = null;
  }
}
