/*
 * Connects a FeedBackActivity to its views: bind finds each required view in the given source by
 * resource id, casts it to the field's widget type and stores it on the target. It also gives the
 * back button a debounced click listener that calls the target's onClick. unbind sets the same
 * five fields back to null, so the target stops holding the views. A required id that is missing
 * makes the lookup fail, and the description string names the field in the message.
 */
package com.velrotro.oetteacher.activity.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recycleView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    target.contentEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'contentEditText'"), R.id.et_content, "field 'contentEditText'");
    target.rootLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_root, "field 'rootLayout'"), R.id.layout_root, "field 'rootLayout'");
    View view;
    // The view is kept in a local so the same instance is both cast into toolbarBack and given the
    // click listener.
    view = (View) finder.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
    target.toolbarBack = (ImageButton) finder.castView(view, R.id.toolbar_back, "field 'toolbarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
  }

  @Override public void unbind(T target) {
    target.recycleView = null;
    target.contentEditText = null;
    target.rootLayout = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
  }
}
