/*
 * Form for creating a class. initViewData builds the header with a save action and applies one
 * input filter to both text fields. It also blocks long-press on both fields. Save calls
 * presenter.createClass. getClassName and getClassInfo give the presenter the trimmed field text,
 * and finishActivity lets it close the screen.
 */
package com.velrotro.oetteacher.activity.more;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.ICreateClassView;
import com.velrotro.oetteacher.presenter.CreateClassPresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建班级
 */
public class CreateClassActivity extends BaseAct<ICreateClassView,CreateClassPresenter> implements ICreateClassView, View.OnClickListener {

    @Bind(R.id.et_class_name)
    EditText classNameEditText;

    @Bind(R.id.et_class_info)
    EditText classInfoEditText;

    private  String smile = "\u263a";


    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        HeaderView headerView = new HeaderView(this);
        headerView.setBack();
        headerView.setTitle("创建班级");
        headerView.setAction1("保存",true);
        InputFilter filter = new InputFilter() {
            // Matches one character that is either in U+4E00–U+9FA5, an ASCII letter or digit, or
            // one of the listed half- or full-width punctuation marks.
            Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]|[a-zA-Z0-9,.?!，。？！]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // find looks anywhere in the inserted chunk. If at least one character matches,
                // the whole chunk is accepted, because returning null keeps it unchanged. For
                // example, "a☺" is kept whole while "☺" or " " alone is dropped. A deletion has an
                // empty source and also returns "", which still removes the text.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's filter array, so any length filter declared in the
        // layout no longer applies.
        classNameEditText.setFilters(new InputFilter[]{filter});
        // Returning true consumes the long press, so the default long-press handling, such as the
        // text selection menu, doesn't start.
        classNameEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        classInfoEditText.setFilters(new InputFilter[]{filter});
        classInfoEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }



    @Override
    @OnClick({R.id.toolbar_back,R.id.toolbar_action_1})
    public void onClick(View v) {
        if (DoubleClick.isFastDoubleClick()){//解决点击过快的问题
            return;
        }
        switch(v.getId()){
            case R.id.toolbar_action_1://保存班级信息
                presenter.createClass();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }


    @Override
    public String getClassName() {
        // Trimmed, so input made only of spaces yields "".
        return classNameEditText.getText().toString().trim();
    }
    @Override
    public String getClassInfo() {
        return classInfoEditText.getText().toString().trim();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Because && binds tighter than ||, this reads as: (not NUL, tab, LF or CR, and either
        // below 0x20 or above 0xD7FF), or in 0xE000–0xFFFD, or in 0x10000–0x10FFFF.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public CreateClassPresenter initPresenter() {
        return new CreateClassPresenter();
    }


    @Override
    public void showLoadDialog() {
        CommonUtil.showLoadingView(this);
    }

    @Override
    public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(this);
    }

    @Override
    public void showToast(String msg) {
        // Every message, including empty ones, goes to a long toast.
        VToast.showLong(msg);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_class;
    }
}
