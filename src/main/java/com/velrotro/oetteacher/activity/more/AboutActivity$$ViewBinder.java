/*
 * Binds AboutActivity's layout to the activity. bind looks up the version text view and stores it
 * in the target. It then puts a debouncing click listener on the back button that forwards to
 * target.onClick. unbind clears the stored view.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class AboutActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.more.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.tv_version, "field 'versionTextView'");
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field reference is cleared here; the listener stays attached to the back button
    // view.
    target.versionTextView = null;
  }
}
