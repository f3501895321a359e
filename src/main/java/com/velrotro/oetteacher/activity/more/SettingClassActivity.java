/*
 * Shows and edits one class's settings: its name, a lock toggle, and a pass mark picked from
 * fourteen radio buttons running from 30 to 95 in steps of 5. The screen passes its launching
 * Intent to SettingClassPresenter and exposes the ISettingClassView callbacks (setClassName,
 * setClassState, setToggleButtonChecked, show) for filling in the views. Every tap goes through
 * the one onClick switch and becomes a presenter call or a navigation step. Renaming is handed to
 * ModifyClassNameActivity, and the TeacherClass it returns is pushed back into the presenter.
 * Leaving the screen, by the toolbar or the back key, returns the presenter's current TeacherClass
 * under ClassDetailActivity.RESULT_CODE.
 */
package com.velrotro.oetteacher.activity.more;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.ISettingClassView;
import com.velrotro.oetteacher.model.db.parsebean.bean.ClassInfoChangedEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.presenter.SettingClassPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * 更改班级设置{@link SettingClassActivity}
 */
public class SettingClassActivity extends
        BaseAct<ISettingClassView, SettingClassPresenter> implements
        ISettingClassView {

    @Bind(R.id.tv_class_name)
    TextView classNameTextView;
    @Bind(R.id.tv_state)
    TextView stateTextView;
    @Bind(R.id.layout_modify_class_name)
    RelativeLayout modifyClassNameLayout;
    @Bind(R.id.layout_lock_class)
    RelativeLayout layoutLockClass;

    @Bind(R.id.scroll)
    HorizontalScrollView scroll;
    @Bind(R.id.toggleButton)
    ToggleButton toggleButton;
    @Bind(R.id.layout_modify_score)
    RelativeLayout modifyScore;
    @Bind(R.id.thirty)
    RadioButton thirty;
    @Bind(R.id.thirty_five)
    RadioButton thirty2;
    @Bind(R.id.fourty)
    RadioButton fourty;
    @Bind(R.id.fourty_five)
    RadioButton fourty2;

    @Bind(R.id.fifty)
    RadioButton fifty;
    @Bind(R.id.fifty_five)
    RadioButton fifty2;
    @Bind(R.id.sixty)
    RadioButton sixty;
    @Bind(R.id.sixty_five)
    RadioButton sixty2;
    @Bind(R.id.seventy)
    RadioButton seventy;
    @Bind(R.id.seventy_five)
    RadioButton seventy2;
    @Bind(R.id.eighty)
    RadioButton eighty;
    @Bind(R.id.eighty_five)
    RadioButton eighty2;
    @Bind(R.id.ninety)
    RadioButton ninety;
    @Bind(R.id.ninety_five)
    RadioButton ninety2;
    @Bind(R.id.tv_line)
    TextView line;
    @Bind(R.id.tv_line1)
    TextView line1;

    /**
     * Holds the last pass mark tapped. It starts at 60, is overwritten by each score button and is
     * passed straight to presenter.set. show() never updates it, because show's parameter of the
     * same name hides this field.
     */
    private int score = 60;
    /**
     * True when setClassName was last given a class whose isClazz() is true. It blocks renaming in
     * onClick and made setClassName hide the name and lock rows.
     */
    private boolean clazz;


    /**
     * Request code used to start ModifyClassNameActivity; onActivityResult accepts a result only
     * when it carries this code.
     */
    private static int REQUEST_CODE = 1002;


    /**
     * Pairs with the addActivity call in initViewData, so AppContext stops holding this activity
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        new HeaderView(this).setTitle("更改班级设置");
        // Starts the pass-mark row in the selected state, so its first tap takes the deselect
        // branch in onClick and hides modifyScore.
        findViewById(R.id.layout_modify_class_score).setSelected(true);
        presenter.initView(getIntent());

    }

    /**
     * Posts an argument-less ClassInfoChangedEvent on the default EventBus after a lock or unlock
     * succeeds, so subscribers elsewhere learn that the class changed.
     */
    @Override
    public void lockOrUnlockClassSuccess() {
        EventBus.getDefault().post(new ClassInfoChangedEvent());
    }

    //设置相对应的分数
    @Override
    public void show(final int score) {
        // Checks the radio button that matches score. Only multiples of 5 from 30 to 95 match; a
        // value such as 62 or 100 falls to default and leaves the current check untouched.
        // setChecked fires no click, so this does not loop back into presenter.set.
        switch (score) {
            case 30:
                thirty.setChecked(true);
                break;
            case 35:
                thirty2.setChecked(true);
                break;
            case 40:
                fourty.setChecked(true);
                break;
            case 45:
                fourty2.setChecked(true);
                break;
            case 50:
                fifty.setChecked(true);
                break;
            case 55:
                fifty2.setChecked(true);
                break;
            case 60:
                sixty.setChecked(true);
                break;
            case 65:
                sixty2.setChecked(true);
                break;
            case 70:
                seventy.setChecked(true);
                break;
            case 75:
                seventy2.setChecked(true);
                break;
            case 80:
                eighty.setChecked(true);
                break;
            case 85:
                eighty2.setChecked(true);
                break;
            case 90:
                ninety.setChecked(true);
                break;
            case 95:
                ninety2.setChecked(true);
                break;
            default:
                break;
        }
        // For scores above 60 the horizontal strip is scrolled to its right end; for example, 75
        // scrolls and 60 leaves the strip where it is. The scroll is posted to the main handler so
        // it runs after the current message rather than during it.
        if (60 < score) {
            AppContext.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scroll.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    @Override
    public SettingClassPresenter initPresenter() {
        return new SettingClassPresenter();
    }

    /**
     * One handler for every bound click. The ids listed here match the listeners the binder
     * attaches, and view.getId() picks the case.
     */
    @OnClick({R.id.layout_modify_class_name, R.id.sixty, R.id.sixty_five,
            R.id.toggleButton, R.id.layout_modify_class_score, R.id.ninety, R.id.ninety_five, R.id.thirty, R.id.thirty_five, R.id.fifty, R.id.fifty_five, R.id.seventy, R.id.seventy_five, R.id.fourty, R.id.fourty_five, R.id.eighty, R.id.eighty_five, R.id.toolbar_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                // DoubleClick.isFastDoubleClick guards only the back, rename and pass-mark rows.
                // The toggle and score buttons rely on the binder's debouncing alone.
                if (DoubleClick.isFastDoubleClick()) return;
                // Returns the presenter's current TeacherClass, including any rename accepted in
                // onActivityResult, under ClassDetailActivity.RESULT_CODE rather than RESULT_OK.
                Intent intent2 = new Intent();
                intent2.putExtra("TeacherClass", presenter.getTeacherClass());
                setResult(ClassDetailActivity.RESULT_CODE, intent2);
                finish();
                break;
            case R.id.layout_modify_class_name:
                if (DoubleClick.isFastDoubleClick()) return;
                // A class flagged by isClazz() keeps its name: a short toast explains this and no
                // editor is opened.
                if (clazz) {
                    VToast.showShort("行政班不能修改班级名称");
                    return;
                }
                Intent intent = new Intent(this, ModifyClassNameActivity.class);
                intent.putExtra("TeacherClass", presenter.getTeacherClass());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // 及格分
            case R.id.layout_modify_class_score:
                if (DoubleClick.isFastDoubleClick()) return;
                // The row's selected state tracks the score panel, with selected meaning
                // modifyScore is shown, so each tap flips both together.
                if (view.isSelected()) {
                    view.setSelected(false);
                    modifyScore.setVisibility(View.GONE);

                } else {
                    view.setSelected(true);
                    modifyScore.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.toggleButton:

                // onClick runs after the ToggleButton has already flipped, so isChecked() gives
                // the new state and the presenter receives its opposite. For example, a button
                // just turned on sends false.
                presenter.lockOrUnlockClass(!toggleButton.isChecked());
                break;
            //60分
            case R.id.sixty:
                // Each score case records the value and forwards it to presenter.set. The tap
                // itself checks the radio button, so nothing here sets its checked state.
                score = 60;
                presenter.set(score);
                break;
            //65分

            case R.id.sixty_five:
                score = 65;
                presenter.set(score);
                break;
            //30
            case R.id.thirty:
                score = 30;
                presenter.set(score);
                break;
            case R.id.thirty_five:
                score = 35;
                presenter.set(score);
                break;

            //40
            case R.id.fourty:
                score = 40;
                presenter.set(score);
                break;
            case R.id.fourty_five:
                score = 45;
                presenter.set(score);
                break;
            //50
            case R.id.fifty:
                score = 50;
                presenter.set(score);
                break;
            case R.id.fifty_five:
                score = 55;
                presenter.set(score);
                break;
            //70
            case R.id.seventy:
                score = 70;
                presenter.set(score);
                break;
            case R.id.seventy_five:
                score = 75;
                presenter.set(score);
                break;

            case R.id.eighty:
                score = 80;
                presenter.set(score);
                break;
            case R.id.eighty_five:
                score = 85;
                presenter.set(score);
                break;
            case R.id.ninety:
                score = 90;
                presenter.set(score);
                break;
            case R.id.ninety_five:
                score = 95;
                presenter.set(score);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing Intent or a null extra is ignored. An extra that is not a
        // TeacherClass would fail the cast.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            TeacherClass teacherClass = (TeacherClass) data.getSerializableExtra("TeacherClass");
            if (teacherClass != null) {
                presenter.setTeacherClass(teacherClass);
                // setClassName re-reads isClazz(), so a returned class can switch this screen into
                // the fixed-name layout.
                setClassName(teacherClass.getsClassName(), teacherClass.isClazz());
            }
        }
    }

    /**
     * Gives the same result as the toolbar back button but skips its fast-click check. super is
     * not called, so finish() alone closes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent2 = new Intent();
        intent2.putExtra("TeacherClass", presenter.getTeacherClass());
        setResult(ClassDetailActivity.RESULT_CODE, intent2);
        finish();
    }

    @Override
    public void setClassState(String state) {
        stateTextView.setText(state);
    }

    @Override
    public void setToggleButtonChecked(boolean checked) {
        toggleButton.setChecked(checked);
    }

    /**
     * Stores the flag that onClick checks, then fills in the name. A false flag leaves the
     * visibility of the four rows as it was and does not show them again.
     */
    @Override
    public void setClassName(String className, boolean clazz) {
        this.clazz = clazz;
        classNameTextView.setText(className);
        //如果是行政班将其隐藏
        if (clazz) {
            // Hides the rename row, the lock row and the two divider lines next to them.
            modifyClassNameLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            layoutLockClass.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadDialog() {
        CommonUtil.showLoadingView(this);
    }

    @Override
    public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(this);
    }

    /**
     * Messages passed in here use the long toast, while the rename refusal in onClick uses the
     * short one.
     */
    @Override
    public void showToast(String msg) {
        VToast.showLong(msg);
    }

    /**
     * This layout must contain every id the binder looks up, or binding throws.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_class;
    }
}
