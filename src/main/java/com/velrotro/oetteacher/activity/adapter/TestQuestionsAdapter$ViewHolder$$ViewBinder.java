/*
 * Binds the three text views of a test-question row holder by their ids, and clears them again on
 * unbind.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;

public class TestQuestionsAdapter$ViewHolder$$ViewBinder<T extends TestQuestionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup searches the row view for the id and fails with an error naming the field if it
    // is absent. It then casts the found view to the field's type.
    target.contentTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'contentTextView'"), R.id.tv_content, "field 'contentTextView'");
    target.timeTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_push_time, "field 'timeTextView'"), R.id.tv_push_time, "field 'timeTextView'");
    target.positionTextView = finder.castView((View) finder.findRequiredView(source, R.id.tv_position, "field 'positionTextView'"), R.id.tv_position, "field 'positionTextView'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.contentTextView = null;
    target.timeTextView = null;
    target.positionTextView = null;
  }
}
