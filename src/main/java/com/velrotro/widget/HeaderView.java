/*
 * Wraps a toolbar's back button, titles, left text and action views behind chained setters. Either
 * constructor binds the annotated fields through ButterKnife, from an activity's views or from a
 * given view, so every setter works only after construction has succeeded. Each setter returns
 * this, so calls can be chained, such as setTitle followed by setAction1.
 */
package com.velrotro.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;

public final class HeaderView {

  @Bind(R.id.toolbar_back) ImageButton back;
  @Bind(R.id.toolbar_title) TextView title;
  @Bind(R.id.toolbar_title_width_img) TextView titleWithImage;
  @Bind(R.id.toolbar_left) TextView left;
  @Bind(R.id.toolbar_action_1) TextView action1;
  @Bind(R.id.toolbar_action_1_with_arrow) TextView action1WithArrow;
  @Bind(R.id.toolbar_action_2) TextView action2;
  @Bind(R.id.toolbar_action_3) ImageButton action3;
  @Bind(R.id.toolbar_action_4) ImageButton action4;
  /**
   * needStart and clazz are set by setBack, setNeedStart and setBackClass; clazz starts as
   * HomeActivity.
   */
  private boolean needStart;
  private Class<? extends Activity> clazz = HomeActivity.class;

  /**
   * Null when the header is built from a View.
   */
  private final Activity currentActivity;

  public HeaderView(Activity currentActivity) {
    ButterKnife.bind(this, currentActivity);
    this.currentActivity = currentActivity;
  }

  public HeaderView(View view) {
    ButterKnife.bind(this, view);
    currentActivity = null;
  }

  public HeaderView hideHome() {
    back.setVisibility(View.GONE);
    return this;
  }

  public HeaderView setBack() {
    needStart = true;
    return this;
  }

  public HeaderView setTitle(int resId) {
    title.setText(resId);
    return this;
  }

  public HeaderView setTitle(CharSequence text) {
    title.setText(text);
    return this;
  }

  public String getTitle() {
    return title.getText().toString();
  }

  public HeaderView setTitleBackgroud(int id) {
    title.setBackgroundResource(id);
    return this;
  }

  /**
   * Hides action1, action2 or action3 by id; any other id, including action4's, is ignored.
   */
  public HeaderView gone(int id) {
    switch (id) {
      case R.id.toolbar_action_1:
        action1.setVisibility(View.GONE);
        break;
      case R.id.toolbar_action_2:
        action2.setVisibility(View.GONE);
        break;
      case R.id.toolbar_action_3:
        action3.setVisibility(View.GONE);
        break;
    }
    return this;
  }

  public HeaderView setAction1(int resId) {
    action1.setVisibility(View.VISIBLE);
    action1.setText(resId);
    return this;
  }

  public HeaderView setAction1(String str) {
    action1.setVisibility(View.VISIBLE);
    action1.setText(str);
    return this;
  }

  public HeaderView setAction1(int resId, boolean clickable) {
    action1.setVisibility(View.VISIBLE);
    action1.setText(resId);
    action1.setClickable(clickable);
    return this;
  }

  public HeaderView setAction1WithArrow(int resId, boolean clickable) {
    action1WithArrow.setVisibility(View.VISIBLE);
    action1WithArrow.setText(resId);
    action1WithArrow.setClickable(clickable);
    return this;
  }

  public HeaderView setAction1(String str, boolean clickable) {
    action1.setVisibility(View.VISIBLE);
    action1.setText(str);
    action1.setClickable(clickable);
    return this;
  }

  /**
   * size is in sp.
   */
  public HeaderView setAction1(String str, boolean clickable, float size) {
    action1.setVisibility(View.VISIBLE);
    action1.setText(str);
    action1.setClickable(clickable);
    action1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    return this;
  }

  /**
   * hide true gives GONE and false gives VISIBLE; the text and clickability are set either way.
   */
  public HeaderView setAction1(String str, boolean clickable, boolean hide) {
    action1.setVisibility(hide ? View.GONE : View.VISIBLE);
    action1.setText(str);
    action1.setClickable(clickable);
    return this;
  }

  public HeaderView setAction1WithArrow(String str, boolean clickable, float size) {
    action1WithArrow.setVisibility(View.VISIBLE);
    action1WithArrow.setText(str);
    action1WithArrow.setClickable(clickable);
    action1WithArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    return this;
  }

  public HeaderView setAction2(int resId) {
    action2.setVisibility(View.VISIBLE);
    action2.setText(resId);
    return this;
  }

  public HeaderView setAction3(int resId) {
    action3.setVisibility(View.VISIBLE);
    action3.setImageResource(resId);
    return this;
  }

  public HeaderView setAction4(int resId) {
    action4.setVisibility(View.VISIBLE);
    action4.setImageResource(resId);
    return this;
  }

  /**
   * Accepts only Class<Activity> exactly; the two-argument form takes any Activity subclass and
   * also sets needStart.
   */
  public HeaderView setBackClass(Class<Activity> clazz) {
    this.clazz = clazz;
    return this;
  }

  public HeaderView setBackClass(Class<? extends Activity> clazz, boolean needStart) {
    this.clazz = clazz;
    this.needStart = needStart;
    return this;
  }

  /**
   * Swaps the plain title for the alternate title view; setTitle does not make the plain title
   * visible again.
   */
  public HeaderView showTitleWidthImg(String titleText) {
    title.setVisibility(View.GONE);
    titleWithImage.setVisibility(View.VISIBLE);
    titleWithImage.setText(titleText);
    return this;
  }

  /**
   * resId is drawn to the right of the text, and 0 in the other slots leaves them empty.
   */
  public HeaderView showTitleWidthImg(String titleText, int resId) {
    title.setVisibility(View.GONE);
    titleWithImage.setVisibility(View.VISIBLE);
    titleWithImage.setText(titleText);
    titleWithImage.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    return this;
  }

  /**
   * Replaces the back button with a text label; hideLeft hides the label but does not bring the
   * button back.
   */
  public HeaderView showLeft(String leftText) {
    back.setVisibility(View.GONE);
    left.setVisibility(View.VISIBLE);
    left.setText(leftText);
    return this;
  }

  public HeaderView hideLeft() {
    left.setVisibility(View.GONE);
    return this;
  }

  public void setNeedStart(boolean needStart) {
    this.needStart = needStart;
  }
}
