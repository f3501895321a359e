/*
 * Connects a ModifyClassNameActivity to its views: the name field and the clear icon are stored on
 * the target. The clear icon, the toolbar's first action and the back button each get a debounced
 * listener that calls the single onClick, which tells them apart by view id. The two toolbar views
 * are looked up only for their listeners and are never stored, so unbind clears just the two
 * fields.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

public class ModifyClassNameActivity$$ViewBinder<T extends ModifyClassNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.classNameEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_class_name, "field 'classNameEditText'"), R.id.et_class_name, "field 'classNameEditText'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_clear, "field 'clearImageView' and method 'onClick'");
    target.clearImageView = (ImageView) finder.castView(view, R.id.img_clear, "field 'clearImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view local is reused, and each new lookup replaces it only after the previous listener
    // is attached.
    view = (View) finder.findRequiredView(source, R.id.toolbar_action_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.classNameEditText = null;
    target.clearImageView = null;
  }
}
