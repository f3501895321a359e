/*
 * Connects the dialog's layout to ChooseEndDayDialog by looking up each view by id. It stores
 * thirty-three of those views in the dialog's package-private fields and sends clicks from
 * thirty-one views to the dialog's single onClick(View) method. bind must run on the inflated
 * content view before the dialog touches any bound field, and unbind clears those fields
 * afterwards. Both methods take the dialog as target, so the dialog's onClick switch decides what
 * each click means and the binder only delivers it.
 */
package com.velrotro.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.R;

/**
 * The type bound lets this binder write the dialog's fields directly, which works only because
 * those fields have no access modifier and both classes share the package com.velrotro.widget.
 */
public class ChooseEndDayDialog$$ViewBinder<T extends com.velrotro.widget.ChooseEndDayDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view to search (the dialog passes its inflated content view), and finder
   * resolves each id inside it; target receives every found view and every forwarded click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field in that failure, so the layout must contain every id looked up in this
    // method.
    view = finder.findRequiredView(source, R.id.tv_catalogue, "field 'catalogueTextView'");
    // castView converts the plain View to the field's declared type, here TextView; a widget of
    // another type under this id makes the bind fail at this point rather than later.
    target.catalogueTextView = finder.castView(view, R.id.tv_catalogue, "field 'catalogueTextView'");
    view = finder.findRequiredView(source, R.id.tv_checked_classes, "field 'checkedClassesTextView'");
    target.checkedClassesTextView = finder.castView(view, R.id.tv_checked_classes, "field 'checkedClassesTextView'");
    view = finder.findRequiredView(source, R.id.tv_weekday_one, "field 'weekdayOneTextView'");
    target.weekdayOneTextView = finder.castView(view, R.id.tv_weekday_one, "field 'weekdayOneTextView'");
    view = finder.findRequiredView(source, R.id.tv_date_one, "field 'dateOneTextView'");
    target.dateOneTextView = finder.castView(view, R.id.tv_date_one, "field 'dateOneTextView'");
    view = finder.findRequiredView(source, R.id.tv_weekday_two, "field 'weekdayTwoTextView'");
    target.weekdayTwoTextView = finder.castView(view, R.id.tv_weekday_two, "field 'weekdayTwoTextView'");
    view = finder.findRequiredView(source, R.id.tv_date_two, "field 'dateTwoTextView'");
    target.dateTwoTextView = finder.castView(view, R.id.tv_date_two, "field 'dateTwoTextView'");
    view = finder.findRequiredView(source, R.id.tv_weekday_three, "field 'weekdayThreeTextView'");
    target.weekdayThreeTextView = finder.castView(view, R.id.tv_weekday_three, "field 'weekdayThreeTextView'");
    view = finder.findRequiredView(source, R.id.tv_date_three, "field 'dateThreeTextView'");
    target.dateThreeTextView = finder.castView(view, R.id.tv_date_three, "field 'dateThreeTextView'");
    // The confirm view is both stored and made clickable; its click reaches target.onClick, which
    // tells it apart from the other buttons only by its id.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'confirmTextView' and method 'onClick'");
    target.confirmTextView = finder.castView(view, R.id.tv_confirm, "field 'confirmTextView'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
    // click's re-enable step has run on the main thread, so two quick taps call doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close image gets the same pattern: store the view, then forward its clicks to the
    // dialog's shared handler.
    view = finder.findRequiredView(source, R.id.img_close, "field 'closeImageView' and method 'onClick'");
    target.closeImageView = finder.castView(view, R.id.img_close, "field 'closeImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three day layouts (today, tomorrow, last day) are clickable rows; the dialog uses their
    // clicks to move the highlighted day between indexes 0, 1 and 2.
    view = finder.findRequiredView(source, R.id.layout_today, "field 'todayLayout' and method 'onClick'");
    target.todayLayout = finder.castView(view, R.id.layout_today, "field 'todayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_tomorrow, "field 'tomorrowLayout' and method 'onClick'");
    target.tomorrowLayout = finder.castView(view, R.id.layout_tomorrow, "field 'tomorrowLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Third and last day row, mapped by the dialog's onClick to item index 2.
    view = finder.findRequiredView(source, R.id.layout_last_day, "field 'lastDayLayout' and method 'onClick'");
    target.lastDayLayout = finder.castView(view, R.id.layout_last_day, "field 'lastDayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The extra-info container is stored without a click listener, because the dialog only
    // switches its visibility once while it is being created.
    view = finder.findRequiredView(source, R.id.ll_ex_info_container, "field 'llExinfoConrtainer'");
    target.llExinfoConrtainer = finder.castView(view, R.id.ll_ex_info_container, "field 'llExinfoConrtainer'");
    // The score buttons are wired from here on; each one is both stored and clickable, and the
    // dialog maps its id to a score value of 0 through 100.
    view = finder.findRequiredView(source, R.id.score0, "field 'score0' and method 'onClick'");
    target.score0 = finder.castView(view, R.id.score0, "field 'score0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each lookup is independent of the others, so the order of these blocks does not change the
    // result; only the id and field name in each pair must match.
    view = finder.findRequiredView(source, R.id.score10, "field 'score10' and method 'onClick'");
    target.score10 = finder.castView(view, R.id.score10, "field 'score10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score20, "field 'score20' and method 'onClick'");
    target.score20 = finder.castView(view, R.id.score20, "field 'score20'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score30, "field 'score30' and method 'onClick'");
    target.score30 = finder.castView(view, R.id.score30, "field 'score30'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score40, "field 'score40' and method 'onClick'");
    target.score40 = finder.castView(view, R.id.score40, "field 'score40'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score50, "field 'score50' and method 'onClick'");
    target.score50 = finder.castView(view, R.id.score50, "field 'score50'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score60, "field 'score60' and method 'onClick'");
    target.score60 = finder.castView(view, R.id.score60, "field 'score60'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score70, "field 'score70' and method 'onClick'");
    target.score70 = finder.castView(view, R.id.score70, "field 'score70'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score80, "field 'score80' and method 'onClick'");
    target.score80 = finder.castView(view, R.id.score80, "field 'score80'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // score90 closes the run of multiples of ten; the 35 to 95 values follow separately and still
    // use the same handler.
    view = finder.findRequiredView(source, R.id.score90, "field 'score90' and method 'onClick'");
    target.score90 = finder.castView(view, R.id.score90, "field 'score90'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The half-step scores 35, 45, 55, 65, 75, 85 and 95 are listed after the tens, but the dialog
    // treats them exactly like the others.
    view = finder.findRequiredView(source, R.id.score35, "field 'score35' and method 'onClick'");
    target.score35 = finder.castView(view, R.id.score35, "field 'score35'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // score45 also serves as the scroll anchor: the dialog scrolls the score strip by this
    // button's right edge once layout has run.
    view = finder.findRequiredView(source, R.id.score45, "field 'score45' and method 'onClick'");
    target.score45 = finder.castView(view, R.id.score45, "field 'score45'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score55, "field 'score55' and method 'onClick'");
    target.score55 = finder.castView(view, R.id.score55, "field 'score55'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score65, "field 'score65' and method 'onClick'");
    target.score65 = finder.castView(view, R.id.score65, "field 'score65'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score75, "field 'score75' and method 'onClick'");
    target.score75 = finder.castView(view, R.id.score75, "field 'score75'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score85, "field 'score85' and method 'onClick'");
    target.score85 = finder.castView(view, R.id.score85, "field 'score85'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.score95, "field 'score95' and method 'onClick'");
    target.score95 = finder.castView(view, R.id.score95, "field 'score95'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // score100 is the highest score the dialog can store.
    view = finder.findRequiredView(source, R.id.score100, "field 'score100' and method 'onClick'");
    target.score100 = finder.castView(view, R.id.score100, "field 'score100'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The horizontal scroll container is stored only so the dialog can scroll it and has no
    // listener.
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    // Ids one through eight are looked up only to attach clicks and get no field; the dialog turns
    // them into the time values 1 through 8.
    view = finder.findRequiredView(source, R.id.one, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same wiring for id two, which the dialog maps to time 2.
    view = finder.findRequiredView(source, R.id.two, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.three, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.four, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Ids five through eight repeat this pattern, and each sets time to its own number when
    // clicked.
    view = finder.findRequiredView(source, R.id.five, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.six, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.seven, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last click binding; after this every id in the dialog's @OnClick list has a listener.
    view = finder.findRequiredView(source, R.id.eight, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the thirty-three stored view fields so the dialog no longer holds them; the click
   * listeners stay attached to the views, and the eight time views had no fields, so there is
   * nothing to clear for them.
   */
  @Override public void unbind(T target) {
    target.catalogueTextView = null;
    target.checkedClassesTextView = null;
    target.weekdayOneTextView = null;
    target.dateOneTextView = null;
    target.weekdayTwoTextView = null;
    target.dateTwoTextView = null;
    target.weekdayThreeTextView = null;
    target.dateThreeTextView = null;
    target.confirmTextView = null;
    target.closeImageView = null;
    target.todayLayout = null;
    target.tomorrowLayout = null;
    target.lastDayLayout = null;
    target.llExinfoConrtainer = null;
    target.score0 = null;
    target.score10 = null;
    target.score20 = null;
    target.score30 = null;
    target.score40 = null;
    target.score50 = null;
    target.score60 = null;
    target.score70 = null;
    target.score80 = null;
    target.score90 = null;
    target.score35 = null;
    target.score45 = null;
    target.score55 = null;
    target.score65 = null;
    target.score75 = null;
    target.score85 = null;
    target.score95 = null;
    target.score100 = null;
    // After this the dialog's bound fields are null, so code that touches them must run only
    // between bind and unbind.
    target.scroll = null;
  }
}
