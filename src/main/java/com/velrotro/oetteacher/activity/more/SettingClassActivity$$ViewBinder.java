/*
 * Wires SettingClassActivity's annotated fields to the views in its layout and sends clicks from
 * eighteen views to the activity's single onClick(View). bind looks up each id through the Finder
 * in source, casts the view into the matching target field, and for clickable ids attaches a
 * debouncing listener that forwards to onClick, so onClick must tell views apart by id. unbind
 * clears the same twenty-three fields it filled but removes no listeners, so those stay on the
 * views.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

/**
 * The bound on T lets this binder serve SettingClassActivity or any subclass of it. The fields it
 * writes are package-private, and it can reach them because it sits in the same package.
 */
public class SettingClassActivity$$ViewBinder<T extends com.velrotro.oetteacher.activity.more.SettingClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views and target is the object whose fields are filled; when
   * an activity binds itself, both may be the same instance. Every lookup is required, so if the
   * layout lacks any of these ids, bind throws instead of leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // lookup replaces the view.
    View view;
    // The quoted description appears only in the error raised when the id is missing or the cast
    // fails, and it names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'classNameTextView'");
    target.classNameTextView = finder.castView(view, R.id.tv_class_name, "field 'classNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'stateTextView'");
    target.stateTextView = finder.castView(view, R.id.tv_state, "field 'stateTextView'");
    view = finder.findRequiredView(source, R.id.layout_modify_class_name, "field 'modifyClassNameLayout' and method 'onClick'");
    target.modifyClassNameLayout = finder.castView(view, R.id.layout_modify_class_name, "field 'modifyClassNameLayout'");
    // DebouncingOnClickListener ignores clicks on any debounced view until the re-enable it posts
    // after an accepted click has run. Two very fast taps on different score buttons can therefore
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_lock_class, "field 'layoutLockClass'");
    target.layoutLockClass = finder.castView(view, R.id.layout_lock_class, "field 'layoutLockClass'");
    // The toggle gets both a field and the shared click route. Its click is delivered after the
    // button has already flipped its checked state.
    view = finder.findRequiredView(source, R.id.toggleButton, "field 'toggleButton' and method 'onClick'");
    target.toggleButton = finder.castView(view, R.id.toggleButton, "field 'toggleButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_modify_score, "field 'modifyScore'");
    target.modifyScore = finder.castView(view, R.id.layout_modify_score, "field 'modifyScore'");
    // All fourteen score buttons follow the same id, field and forwarded-click pattern. Each
    // "_five" id fills a field with a 2 suffix; for example, R.id.fifty_five fills fifty2.
    view = finder.findRequiredView(source, R.id.thirty, "field 'thirty' and method 'onClick'");
    target.thirty = finder.castView(view, R.id.thirty, "field 'thirty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.thirty_five, "field 'thirty2' and method 'onClick'");
    target.thirty2 = finder.castView(view, R.id.thirty_five, "field 'thirty2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fourty, "field 'fourty' and method 'onClick'");
    target.fourty = finder.castView(view, R.id.fourty, "field 'fourty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fourty_five, "field 'fourty2' and method 'onClick'");
    target.fourty2 = finder.castView(view, R.id.fourty_five, "field 'fourty2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fifty, "field 'fifty' and method 'onClick'");
    target.fifty = finder.castView(view, R.id.fifty, "field 'fifty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fifty_five, "field 'fifty2' and method 'onClick'");
    target.fifty2 = finder.castView(view, R.id.fifty_five, "field 'fifty2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sixty, "field 'sixty' and method 'onClick'");
    target.sixty = finder.castView(view, R.id.sixty, "field 'sixty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sixty_five, "field 'sixty2' and method 'onClick'");
    target.sixty2 = finder.castView(view, R.id.sixty_five, "field 'sixty2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seventy, "field 'seventy' and method 'onClick'");
    target.seventy = finder.castView(view, R.id.seventy, "field 'seventy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seventy_five, "field 'seventy2' and method 'onClick'");
    target.seventy2 = finder.castView(view, R.id.seventy_five, "field 'seventy2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eighty, "field 'eighty' and method 'onClick'");
    target.eighty = finder.castView(view, R.id.eighty, "field 'eighty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eighty_five, "field 'eighty2' and method 'onClick'");
    target.eighty2 = finder.castView(view, R.id.eighty_five, "field 'eighty2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ninety, "field 'ninety' and method 'onClick'");
    target.ninety = finder.castView(view, R.id.ninety, "field 'ninety'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ninety_five, "field 'ninety2' and method 'onClick'");
    target.ninety2 = finder.castView(view, R.id.ninety_five, "field 'ninety2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line, line1 and scroll are bound only so the activity can hide or scroll them; they get no
    // listener.
    view = finder.findRequiredView(source, R.id.tv_line, "field 'line'");
    target.line = finder.castView(view, R.id.tv_line, "field 'line'");
    view = finder.findRequiredView(source, R.id.tv_line1, "field 'line1'");
    target.line1 = finder.castView(view, R.id.tv_line1, "field 'line1'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    // toolbar_back and layout_modify_class_score have no field, only a click route. The activity
    // reaches them through the View passed to onClick or through findViewById.
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_modify_class_score, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity must not touch these
   * views afterwards. The two field-less views and all listeners are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.classNameTextView = null;
    target.stateTextView = null;
    target.modifyClassNameLayout = null;
    target.layoutLockClass = null;
    target.toggleButton = null;
    target.modifyScore = null;
    target.thirty = null;
    target.thirty2 = null;
    target.fourty = null;
    target.fourty2 = null;
    target.fifty = null;
    target.fifty2 = null;
    target.sixty = null;
    target.sixty2 = null;
    target.seventy = null;
    target.seventy2 = null;
    target.eighty = null;
    target.eighty2 = null;
    target.ninety = null;
    target.ninety2 = null;
    target.line = null;
    target.line1 = null;
    target.scroll = null;
  }
}
