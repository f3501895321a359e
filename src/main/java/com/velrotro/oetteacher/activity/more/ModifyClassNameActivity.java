/*
 * Lets the teacher edit a class name and then returns to the caller with the presenter's class
 * data. initViewData builds the header, limits what can be typed, and has the presenter fill the
 * field from the launching Intent through setClassName. The toolbar action asks the presenter to
 * save, and getClassName gives it the trimmed text. On success modifyClassNameSuccess posts a
 * ClassInfoChangedEvent and closes. Back, the back key and success all leave through finishAct, so
 * each of these exits returns RESULT_OK with a TeacherClass extra.
 */
package com.velrotro.oetteacher.activity.more;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IModifyClassNameView;
import com.velrotro.oetteacher.model.db.parsebean.bean.ClassInfoChangedEvent;
import com.velrotro.oetteacher.presenter.ModifyClassNamePresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 修改班级名称
 */
public class ModifyClassNameActivity extends BaseAct<IModifyClassNameView, ModifyClassNamePresenter> implements IModifyClassNameView {

    @Bind(R.id.et_class_name)
    EditText classNameEditText;
    @Bind(R.id.img_clear)
    ImageView clearImageView;

    private String smiley = "\u263A";

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        HeaderView mHeaderView = new HeaderView(this);
        mHeaderView.setAction1("确定", true);
        mHeaderView.setTitle("班级名称");
        //拒绝输入特殊表情
        InputFilter inputFilter = new InputFilter() {
            // This matches the feedback filter except that space is not in the allowed set. A
            // space typed alone is dropped, but a space inside a chunk that also holds an allowed
            // character is kept.
            Pattern emoji = Pattern.compile(
                    "[一-龥]|[a-zA-Z0-9,.?!，。？！]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (!emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        classNameEditText.setFilters(new InputFilter[]{inputFilter});
        //禁用长按后的文本操作面板
        classNameEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // This runs after the filter is set, so a name the presenter puts in the field through
        // setText also passes through the filter.
        presenter.initView(getIntent());
    }

    @Override
    public void setClassName(String className) {
        classNameEditText.setText(className);
        // The cursor goes to the end of the new text; for "" that is position 0.
        classNameEditText.setSelection(className.length());
    }

    @Override
    public String getClassName() {
        // The text is trimmed, so "  Class 1 " is returned as "Class 1".
        return classNameEditText.getText().toString().trim();
    }

    @Override
    public void modifyClassNameSuccess() {
        //通知其他页面班级信息变化
        EventBus.getDefault().post(new ClassInfoChangedEvent());
        finishAct();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_modify_class_name;
    }

    @Override
    public ModifyClassNamePresenter initPresenter() {
        return new ModifyClassNamePresenter();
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
        VToast.showLong(msg);
    }

    @OnClick({R.id.img_clear, R.id.toolbar_back, R.id.toolbar_action_1})
    public void onClick(View view) {
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.img_clear) {
            // Clearing reuses setClassName, which also resets the cursor.
            setClassName("");

        } else if (id == R.id.toolbar_action_1) {
            presenter.modifyClassName();

        } else if (id == R.id.toolbar_back) {
            finishAct();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key also goes through finishAct, so it returns the same result as the toolbar
        // back button.
        finishAct();
    }

    private void finishAct() {
        Intent intent = new Intent();
        // The extra is set on every exit, even when nothing was saved, and the result is always
        // RESULT_OK.
        intent.putExtra("TeacherClass", presenter.getTeacherClass());
        setResult(RESULT_OK, intent);
        finish();
    }
}
