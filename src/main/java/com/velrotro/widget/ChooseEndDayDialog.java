/*
 * Shows a day-choice dialog. It offers three end days from a list of EndTime values, a time count
 * from 1 to 8 and a score from 0 to 100, then passes the choice to an IChooseEndTime listener. The
 * constructor only stores the inputs. onCreate inflates and binds the layout, fills the day
 * labels, applies the extra-info visibility and scrolls the score strip. Clicks update the shared
 * fields currentItem, time and score. refreshView restyles the day columns from currentItem, and
 * confirm sends all three values through the listener before closing.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择结课时间dialog
 */
public class ChooseEndDayDialog extends Dialog implements View.OnClickListener {

    /**
     * Index of the highlighted day, used both by refreshView and as the index into endTimeList on
     * confirm; only the values 0, 1 and 2 are ever assigned.
     */
    private int currentItem = 0;                   //当前选中条目
    /**
     * Time count chosen with the buttons one through eight; it stays 1 if none is tapped.
     */
    private int time = 1;
    /**
     * Score sent to the listener as rate; it stays 60 unless a score button is tapped.
     */
    private int score = 60;
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Read only once, in onCreate, so showExInfo must be called before the dialog is first shown
     * to take effect.
     */
    private boolean isShowExInfo = true;
    private Context context;
    /**
     * Must hold at least three entries, because onCreate reads indexes 0, 1 and 2 unconditionally.
     */
    private List<EndTime> endTimeList;   //结课日期列表
    private int cheesedBookIndex;       //选中课本index
    private String checkedClasses;            //已选中的班级
    private String checkedCatalogue;
    /**
     * Set through setChooseEndTimeListener; confirm calls it without a null check, so it has to be
     * set before the user can tap confirm.
     */
    private IChooseEndTime iChooseEndTime; //关联接口
    @Bind(R.id.tv_catalogue)
    TextView catalogueTextView;               //教材目录
    @Bind(R.id.tv_checked_classes)
    TextView checkedClassesTextView;             //已选班级
    @Bind(R.id.tv_weekday_one)
    TextView weekdayOneTextView;           //第一项星期
    @Bind(R.id.tv_date_one)
    TextView dateOneTextView;               //时间一
    @Bind(R.id.tv_weekday_two)
    TextView weekdayTwoTextView;        //第二项星期
    @Bind(R.id.tv_date_two)
    TextView dateTwoTextView;            //时间二
    @Bind(R.id.tv_weekday_three)
    TextView weekdayThreeTextView;      //第三项星期
    @Bind(R.id.tv_date_three)
    TextView dateThreeTextView;         //时间三
    @Bind(R.id.tv_confirm)
    TextView confirmTextView;             //确认按钮
    @Bind(R.id.img_close)
    ImageView closeImageView;                 //关闭按钮
    @Bind(R.id.layout_today)
    RelativeLayout todayLayout;           //今日
    @Bind(R.id.layout_tomorrow)
    RelativeLayout tomorrowLayout;    //明日
    @Bind(R.id.layout_last_day)
    RelativeLayout lastDayLayout;     //第三项
    @Bind(R.id.ll_ex_info_container)
    LinearLayout llExinfoConrtainer;//附加信息容器
    @Bind(R.id.score0)
    RadioButton score0;
    @Bind(R.id.score10)
    RadioButton score10;
    @Bind(R.id.score100)
    RadioButton score100;
    @Bind(R.id.score20)
    RadioButton score20;
    @Bind(R.id.score30)
    RadioButton score30;
    @Bind(R.id.score35)
    RadioButton score35;
    @Bind(R.id.score40)
    RadioButton score40;
    @Bind(R.id.score45)
    RadioButton score45;
    @Bind(R.id.score50)
    RadioButton score50;
    @Bind(R.id.score55)
    RadioButton score55;
    @Bind(R.id.score60)
    RadioButton score60;
    @Bind(R.id.score65)
    RadioButton score65;
    @Bind(R.id.score70)
    RadioButton score70;
    @Bind(R.id.score75)
    RadioButton score75;
    @Bind(R.id.score80)
    RadioButton score80;
    @Bind(R.id.score85)
    RadioButton score85;
    @Bind(R.id.score90)
    RadioButton score90;
    @Bind(R.id.score95)
    RadioButton score95;
    @Bind(R.id.scroll)
    HorizontalScrollView scroll;

    /**
     * Only stores its arguments; no view exists until onCreate runs, so nothing here can touch the
     * bound fields.
     */
    public ChooseEndDayDialog(Context context, int theme, List<EndTime> endTimeList, String checkedClasses, String checkedCatalogue, int cheesedBookIndex) {
        super(context, theme);
        this.context = context;
        this.endTimeList = endTimeList;
        this.cheesedBookIndex = cheesedBookIndex;
        this.checkedClasses = checkedClasses;
        this.checkedCatalogue = checkedCatalogue;
    }

    public void setChooseEndTimeListener(IChooseEndTime listener) {
        iChooseEndTime = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent, which is why explicit layout params are supplied
        // to setContentView below.
        View contentView = LinearLayout.inflate(context, R.layout.dialog_choose_day, null);
        // Binding has to come before any bound field is used; every line after this relies on the
        // views being set.
        ButterKnife.bind(this, contentView);
        contentView.setBackgroundResource(android.R.color.transparent);
        // The content is two thirds of the width ScreenUtil reports, using integer math: 1080
        // gives 1080 * 2 / 3 = 720, and 1000 gives 666. The height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth() * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
        catalogueTextView.setText(checkedCatalogue);
        checkedClassesTextView.setText(checkedClasses);
        // Each weekday label takes getDay() from the matching EndTime, so position 0, 1 or 2 in
        // the list is the left, middle or right column.
        weekdayOneTextView.setText(endTimeList.get(0).getDay());
        weekdayTwoTextView.setText(endTimeList.get(1).getDay());
        weekdayThreeTextView.setText(endTimeList.get(2).getDay());
        // The date labels use the MM-dd strings that getDays builds from each EndTime's time
        // value.
        dateOneTextView.setText(getDays(endTimeList).get(0));
        dateTwoTextView.setText(getDays(endTimeList).get(1));
        dateThreeTextView.setText(getDays(endTimeList).get(2));
        // The container stays visible unless showExInfo(false) was called before this point.
        llExinfoConrtainer.setVisibility(isShowExInfo ? View.VISIBLE : View.GONE);
        // Applies the styling for the starting item 0, so the first day is highlighted when the
        // dialog opens.
        refreshView();
        // The scroll is posted instead of run directly because score45.getRight() is 0 until the
        // view has been laid out; posting lets onCreate return first, and the strip then moves
        // left by the button's right edge.
        AppContext.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollBy(score45.getRight(), 0);
            }
        });
    }

    /**
     * Only stores the flag; the container is not updated if the dialog has already been created.
     */
    public void showExInfo(boolean isShow) {
        this.isShowExInfo = isShow;
    }

    /**
     * 转化日期格式
     */
    private List<String> getDays(List<EndTime> list) {
        // Builds one MM-dd string per entry, in list order; an EndTime whose time falls on March 5
        // becomes "03-05", and an empty list gives an empty result.
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            lists.add(DateTimeUtil.timeMillisToString(list.get(i).getTime(), "MM-dd"));
        }
        return lists;
    }

    /**
     * 切换样式
     */
    private void refreshView() {
        // Exactly one column gets the gradient circle, white weekday text and blue date text,
        // while the other two get grey stroke and secondary colors; any value other than 0 or 1
        // lands in the final branch.
        if (currentItem == 0) {
            weekdayOneTextView.setBackgroundResource(R.drawable.shape_circle_20dp_gradient_blue_to_purple);
            weekdayTwoTextView.setBackgroundResource(R.drawable.shape_circle_20dp_grey_stroke);
            weekdayThreeTextView.setBackgroundResource(R.drawable.shape_circle_20dp_grey_stroke);

            weekdayOneTextView.setTextColor(context.getResources().getColor(R.color.white));
            weekdayTwoTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            weekdayThreeTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            dateOneTextView.setTextColor(context.getResources().getColor(R.color.blue_text));
            dateTwoTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            dateThreeTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
        } else if (currentItem == 1) {
            weekdayOneTextView.setBackgroundResource(R.drawable.shape_circle_20dp_grey_stroke);
            weekdayTwoTextView.setBackgroundResource(R.drawable.shape_circle_20dp_gradient_blue_to_purple);
            weekdayThreeTextView.setBackgroundResource(R.drawable.shape_circle_20dp_grey_stroke);

            weekdayOneTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            weekdayTwoTextView.setTextColor(context.getResources().getColor(R.color.white));
            weekdayThreeTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            dateOneTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            dateTwoTextView.setTextColor(context.getResources().getColor(R.color.blue_text));
            dateThreeTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
        } else {
            weekdayOneTextView.setBackgroundResource(R.drawable.shape_circle_20dp_grey_stroke);
            weekdayTwoTextView.setBackgroundResource(R.drawable.shape_circle_20dp_grey_stroke);
            weekdayThreeTextView.setBackgroundResource(R.drawable.shape_circle_20dp_gradient_blue_to_purple);

            weekdayOneTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            weekdayTwoTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            weekdayThreeTextView.setTextColor(context.getResources().getColor(R.color.white));
            dateOneTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            dateTwoTextView.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
            dateThreeTextView.setTextColor(context.getResources().getColor(R.color.blue_text));
        }
    }

    /**
     * Every id listed here was given a listener by the binder, so this method is the only click
     * entry point for the dialog's buttons.
     */
    @OnClick({R.id.layout_today, R.id.layout_tomorrow, R.id.tv_confirm, R.id.img_close,
            R.id.layout_last_day, R.id.score45, R.id.score50, R.id.score55, R.id.score60, R.id.score65, R.id.score70,
            R.id.score75, R.id.score80, R.id.score85, R.id.score90, R.id.score95, R.id.score100, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
            R.id.eight, R.id.score35, R.id.score0, R.id.score10, R.id.score20, R.id.score30, R.id.score40})
    @Override
    public void onClick(View v) {
        // The view's id selects the action: day rows change currentItem, confirm and close end the
        // dialog, ids one through eight set time, and the score ids set score.
        switch (v.getId()) {
            case R.id.layout_today:
                // A tap that DoubleClick reports as a fast repeat is dropped before currentItem
                // changes, so the selection and styling stay as they were.
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                currentItem = 0;
                refreshView();
                break;
            case R.id.layout_tomorrow:
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Selecting a day updates only currentItem and the styling; nothing is sent until
                // confirm.
                currentItem = 1;
                refreshView();
                break;
            case R.id.layout_last_day:
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                currentItem = 2;
                refreshView();
                break;
            case R.id.tv_confirm:
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Sends the EndTime at the highlighted index together with that index, time and
                // score; with tomorrow, three and 75 chosen, the call is (endTimeList.get(1), 1,
                // 3, 75). The dialog is dismissed after the callback returns.
                iChooseEndTime.itemOnChecked(endTimeList.get(currentItem), currentItem, time, score);
                dismiss();
                break;
            // Close dismisses without calling the listener and without the fast-click check.
            case R.id.img_close:
                dismiss();
                break;
            // The time buttons change only the field; no view is restyled here, so any visual
            // feedback comes from the widgets themselves.
            case R.id.one:
                time = 1;
                break;
            case R.id.two:
                time = 2;
                break;
            case R.id.three:
                time = 3;
                break;
            case R.id.four:
                time = 4;
                break;
            case R.id.five:
                time = 5;
                break;
            case R.id.six:
                time = 6;
                break;
            case R.id.seven:
                time = 7;
                break;
            case R.id.eight:
                time = 8;
                break;
            // Each score case stores the number and also marks its button as checked, so the value
            // sent on confirm matches the button shown as selected.
            case R.id.score0:
                score = 0;
                score0.setChecked(true);
                break;
            case R.id.score10:
                score = 10;
                score10.setChecked(true);
                break;
            case R.id.score20:
                score = 20;
                score20.setChecked(true);
                break;
            case R.id.score30:
                score = 30;
                score30.setChecked(true);
                break;
            case R.id.score35:
                score = 35;
                score35.setChecked(true);
                break;
            case R.id.score40:
                score = 40;
                score40.setChecked(true);
                break;
            // score45 is also the button the strip was scrolled to when the dialog opened.
            case R.id.score45:
                score = 45;
                score45.setChecked(true);
                break;
            case R.id.score50:
                score = 50;
                score50.setChecked(true);
                break;
            case R.id.score55:
                score = 55;
                score55.setChecked(true);
                break;
            case R.id.score60:
                score = 60;
                score60.setChecked(true);
                break;
            case R.id.score65:
                score = 65;
                score65.setChecked(true);
                break;
            case R.id.score70:
                score = 70;
                score70.setChecked(true);
                break;
            case R.id.score75:
                score = 75;
                score75.setChecked(true);
                break;
            case R.id.score80:
                score = 80;
                score80.setChecked(true);
                break;
            case R.id.score85:
                score = 85;
                score85.setChecked(true);
                break;
            case R.id.score90:
                score = 90;
                score90.setChecked(true);
                break;
            case R.id.score95:
                score = 95;
                score95.setChecked(true);
                break;
            case R.id.score100:
                score = 100;
                score100.setChecked(true);
                break;
            // Ids not listed above are ignored.
            default:
                break;
        }
    }

    /**
     * 日期选中回调
     */
    public interface IChooseEndTime {

        /**
         * Receives the chosen EndTime, its index in the list (0 to 2), the time count (1 to 8) and
         * the score passed as rate (0 to 100).
         */
        void itemOnChecked(EndTime endTime, int indexOfList, int time, int rate);

    }
}
