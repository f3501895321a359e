/*
 * Runs the feedback screen: it lists earlier feedback entries and lets the user send new feedback
 * from a text field. initViewData adds the activity to the AppContext registry, sets up the list
 * and asks the presenter for entries; the presenter answers through refreshList on the
 * IFeedBackView interface. Text is sent from the keyboard's send action. That action checks the
 * length, hides the keyboard, passes the trimmed text to the presenter and empties the field.
 * onDestroy removes the activity from the registry it joined in initViewData.
 */
package com.velrotro.oetteacher.activity.more;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.FeedBackAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IFeedBackView;
import com.velrotro.oetteacher.model.db.parsebean.bean.FeedBack;
import com.velrotro.oetteacher.presenter.FeedBackPresenter;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @des (意见与反馈)
 */
public class FeedBackActivity extends BaseAct<IFeedBackView, FeedBackPresenter> implements IFeedBackView {

    /**
     * These fields are filled by the generated view binder before initViewData uses them, and
     * unbind sets them back to null.
     */
    @Bind(R.id.recycleView)
    RecyclerView recycleView;
    @Bind(R.id.et_content)
    EditText contentEditText;
    @Bind(R.id.layout_root)
    LinearLayout rootLayout;
    @Bind(R.id.toolbar_back)
    ImageButton toolbarBack;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * A new adapter replaces this one on each refreshList call.
     */
    private FeedBackAdapter adapter;

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }


    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        toolbarTitle.setText("意见与反馈");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());
        // The list is requested here, and the entries come back later through refreshList.
        presenter.getFeedBackList();

        // Rejects an inserted chunk only when it holds no allowed character at all; find() needs
        // just one match anywhere in source. A lone emoji is dropped, while a paste such as "ok"
        // followed by an emoji is kept whole. On deletion source is empty, find fails and "" is
        // returned, which is the same empty replacement, so deleting still works. Returning null
        // keeps the inserted text unchanged.
        InputFilter inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[一-龥]|[ a-zA-Z0-9,.?!，。？！]",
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
        // setFilters swaps in this array, so this filter is the only one on the field.
        contentEditText.setFilters(new InputFilter[]{inputFilter});
        //禁用长按后的文本操作面板
        contentEditText.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true uses up the long press, so the default selection handling never
            // starts.
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returning false for any other action leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The limit is counted after trimming: 201 characters are refused with a toast
                    // while 200 are sent, and the text stays in the field so it can be shortened.
                    if (contentEditText.getText().toString().trim().length() > 200) {
                        VToast.showShort("内容字符数超过限制，请精简内容再反馈。");
                        return true;
                    }

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }

                    // The field is emptied right after the text is handed over, without waiting
                    // for the presenter to report success.
                    presenter.submitFeedback(contentEditText.getText().toString().trim());
                    contentEditText.setText("");
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void refreshList(List<FeedBack> feedBackList) {
        // The third argument is passed as null.
        adapter = new FeedBackAdapter(this, feedBackList, null);
        recycleView.setAdapter(adapter);
    }

    @Override
    public void showSubmitState(String msg) {
        // The submit result is shown as a long toast through showToast.
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        VToast.showLong(msg);
    }

    @Override
    public void loadFailed() {

    }


    @Override
    public FeedBackPresenter initPresenter() {
        // The presenter gets this activity as its view.
        return new FeedBackPresenter(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick({R.id.toolbar_back})
    public void onClick(View view) {
        // Quick repeat taps are ignored here on top of the binder's own debouncing.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            finish();
        }
    }
}
