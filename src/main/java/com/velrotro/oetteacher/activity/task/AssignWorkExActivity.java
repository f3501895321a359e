/*
 * Screen where the teacher picks chapters of a book and titles an assignment before it is sent.
 * initViewData fills the header, restricts what the title field accepts, hands the launch intent
 * to the presenter and places a BookFragment in the container with the stored book id. Chapter
 * selections arrive as MessageEvent posts and go to the presenter. The toolbar action sends the
 * trimmed title to the presenter for checking, and showDayChooseView opens an end-date dialog
 * whose choice goes to pushWork. finishActivity announces the push, sets the result code and
 * closes the screen.
 */
package com.velrotro.oetteacher.activity.task;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.AssignWorkAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.AssignWorkExContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.PushWorkEvent;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.presenter.AssignWorkExPresenter;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseEndDayDialog;
import com.velrotro.widget.HeaderView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * des:指定篇章
 */

public class AssignWorkExActivity extends BaseAct<AssignWorkExContract.View,AssignWorkExPresenter> implements
        AssignWorkExContract.View, AssignWorkAdapter.IPlayMedia, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, ChooseEndDayDialog.IChooseEndTime {

    /**
     * Result code passed to setResult in finishActivity, so the caller can tell a completed push
     * from a back press, which leaves the default result.
     */
    public static final int RESULT_CODE_ASSIGN_WORK = 8;
    /**
     * These fields are filled by the generated binder, which assigns them directly and casts to
     * the declared types. They must stay non-private and keep types that match the layout.
     */
    @Bind(R.id.toolbar_back)
    ImageButton mToolbarBack;
    @Bind(R.id.toolbar_left)
    TextView mToolbarLeft;
    @Bind(R.id.toolbar_news)
    ImageButton mToolbarNews;
    @Bind(R.id.toolbar_news_num)
    TextView mToolbarNewsNum;
    @Bind(R.id.toolbar_news_frame)
    FrameLayout mToolbarNewsFrame;
    @Bind(R.id.toolbar_title)
    TextView mToolbarTitle;
    @Bind(R.id.toolbar_title_width_img)
    TextView mToolbarTitleWidthImg;
    @Bind(R.id.toolbar_action_1)
    TextView mToolbarAction1;
    @Bind(R.id.toolbar_action_1_with_arrow)
    TextView mToolbarAction1WithArrow;
    @Bind(R.id.toolbar_action_2)
    TextView mToolbarAction2;
    @Bind(R.id.toolbar_action_3)
    ImageButton mToolbarAction3;
    @Bind(R.id.toolbar_action_4)
    ImageButton mToolbarAction4;
    @Bind(R.id.line)
    TextView mLine;
    @Bind(R.id.layout_toolbar_top)
    RelativeLayout mLayoutToolbarTop;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.et_work_title)
    EditText mEtWorkTitle;
    @Bind(R.id.tv_modity_title)
    TextView mTvModityTitle;
    @Bind(R.id.tv_selected_content)
    TextView mTvSelectedContent;
    @Bind(R.id.tv_book_name)
    TextView mTvBookName;
    @Bind(R.id.container)
    FrameLayout mContainer;

    @Override
    protected void onDestroy() {
        // Undoes the addActivity call made in initViewData.
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_assign_work_ex;
    }

    @Override
    protected boolean useEventbus() {
        return true;
    }

    /**
     * These contract callbacks do nothing on this screen. The book name is set once, from stored
     * config, in initViewData instead.
     */
    @Override
    public void initListView() {
    }

    @Override
    public void refreshView(List<TermRecord> recordList) {
    }

    @Override
    public void refreshListView() {
    }

    @Override
    public void refreshCheckedBookName(String bookName) {
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        HeaderView mHeaderView = new HeaderView(this);
        mHeaderView.setTitle("指定篇章");
        mHeaderView.setAction1("下一步");
        // These defaults stay in place if reading config throws. In that case the book name shows
        // empty and the fragment gets book id 0.
        String bookName = "";
        int bId = 0;
        try{
            bookName = AppConfig.get("used_book_name","");
        }catch (Exception e){
            e.printStackTrace();
        }

        mTvBookName.setText(bookName);
        //设置emoji输入过滤器
        InputFilter emojiFilter = new InputFilter() {

            // Each inserted chunk is tested with find(). The chunk is kept whole (null return) if
            // any character in it is a CJK ideograph, an ASCII letter or digit, or one of the
            // listed half- or full-width punctuation marks; otherwise it is replaced with nothing.
            // Typing "a" matches and is kept, a lone emoji matches nothing and is dropped, and a
            // pasted "hi😀" is kept whole because "h" matches.
            Pattern emoji = Pattern.compile("[\u4e00-\u9fa5]|[a-zA-Z0-9,.?!，。？！]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);

                if (!emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        // Filters run in array order. A chunk first passes the character check, then LengthFilter
        // trims whatever would push the title past 20 characters.
        mEtWorkTitle.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        // The presenter gets the launch intent here, before its book catalogue is read for the
        // fragment's arguments below.
        presenter.initView(this.getIntent());
        //加入碎片
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putSerializable("bookcatalogue", presenter.getBookCatalogue());
        try{
            bId = AppConfig.get("used_book_id",0);
        }catch (Exception e){
            e.printStackTrace();
        }

        args.putInt("bId", bId);
        args.putInt("type", 1);
        fragment.setArguments(args);
        // replace drops any fragment already in the container, so the container ends up with a
        // single BookFragment. commit schedules the change rather than applying it at once.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void playMedia(String medisourl) {

    }

    @Override
    public void playNewMedia(String medisourl) {

    }

    @Override
    public void pauseMedia() {

    }

    @Override
    public void restartPlayMedia() {

    }

    /**
     * The playback callbacks here are empty stubs, and isPlaying always reports false.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void playMediaClick(final int groupPosition, final int childPosition) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Returning false means the error is not handled, so MediaPlayer goes on to call onCompletion,
     * which is empty here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only selection events are handled and other keys are ignored. The literal comes first,
        // so a null key simply compares unequal.
        if ("EVENT_SELECTED_QUESTIONS".equals(event.getKey())) {
            presenter.handleSelMsg(event.getBundle());
        }
    }

    @Override
    public AssignWorkExPresenter initPresenter() {
        return new AssignWorkExPresenter();
    }

    @Override
    public void refreshCheckedCatalogue(String catalogue) {
        // Null and empty text both show as blank.
        mTvSelectedContent.setText(TextUtils.isEmpty(catalogue)?"":catalogue);
    }

    @Override
    public void showDayChooseView(List<EndTime> endDateLists) {
        // Falls back to an empty class list if the config read fails.
        String checkedClassNames = "";
        try{
            checkedClassNames = AppConfig.get("checked_class_names","");
        }catch (Exception e){
            e.printStackTrace();
        }

        ChooseEndDayDialog dialog = new ChooseEndDayDialog(this, R.style.WheelDialog, endDateLists
                , checkedClassNames,mEtWorkTitle.getText().toString().trim(),0);
        // The dialog cannot be dismissed by touching outside it, so the user must go through its
        // own controls. Its choice comes back through itemOnChecked.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setChooseEndTimeListener(this);
        dialog.showExInfo(false);
        dialog.show();
    }

    @Override
    public void finishActivity() {
        // The event is posted before finishing so subscribers learn of the push while this screen
        // closes. setResult must come before finish for the code to reach the caller.
        EventBus.getDefault().post(new PushWorkEvent());
        setResult(RESULT_CODE_ASSIGN_WORK);
        finish();
    }

    @Override
    public void itemOnChecked(EndTime scheduleModelEx, int groupId, int pubFlag, int wTypeFlag) {
        // groupId is not passed on; only the end time and the two flags reach pushWork.
        presenter.pushWork(scheduleModelEx,pubFlag,wTypeFlag);
    }

    @OnClick({R.id.toolbar_back,R.id.tv_modity_title,R.id.toolbar_action_1})
    public void onViewClicked(View view) {
        // A second guard on top of the binder's debounced listeners. A tap judged too soon after
        // the previous one is ignored for all three views.
        if(DoubleClick.isFastDoubleClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            // This case only shows a toast; the title itself is edited directly in mEtWorkTitle.
            case R.id.tv_modity_title:  //修改标题
                VToast.showShort("修改作业标题");
                break;
            case R.id.toolbar_action_1:
                // The text is trimmed before the presenter checks it, so a title of only spaces
                // arrives as an empty string.
                presenter.dataVertify(mEtWorkTitle.getText().toString().trim());
                break;
        }
    }
}
