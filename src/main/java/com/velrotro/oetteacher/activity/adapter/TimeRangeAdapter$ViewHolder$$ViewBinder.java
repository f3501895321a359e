/*
 * Binds the name text, triangle image and banner layout of a time-range row holder by id, and
 * nulls them on unbind.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class TimeRangeAdapter$ViewHolder$$ViewBinder<T extends TimeRangeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id raises an error naming the field. The found view is then cast to the field's
    // type, so a layout view of another type fails here.
    target.classNameTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'"), R.id.tv_class_name, "field 'classNameTextView'");
    target.triangleImageView = finder.castView((View) finder.findRequiredView(source, R.id.img_triangle, "field 'triangleImageView'"), R.id.img_triangle, "field 'triangleImageView'");
    target.classBannerLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_time_banner, "field 'classBannerLayout'"), R.id.layout_time_banner, "field 'classBannerLayout'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the holder stop referencing the row's views.
    target.classNameTextView = null;
    target.triangleImageView = null;
    target.classBannerLayout = null;
  }
}
