/*
 * Shows self-practice results for a teacher: a horizontal strip of class tabs sized to the top
 * banner, a horizontal strip of time ranges, and a vertical list of practice entries. The activity
 * is the view side of PractisePresenter; the presenter pushes data through the IPractiseView
 * callbacks (book name, class tabs, time ranges, practice list), and the activity reports tab
 * picks, book picks and dialog picks back to it. className is the shared filter state: the class
 * tab handler sets it, refreshClassTabList seeds it, and refreshPractiseList uses it to skip lists
 * for another class.
 */
package com.velrotro.oetteacher.activity.chart;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ClassTabAdapter;
import com.velrotro.oetteacher.activity.adapter.SelfPractiseListAdapter;
import com.velrotro.oetteacher.activity.adapter.TimeRangeAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IPractiseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.SelfPractise;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.bean.TimeRange;
import com.velrotro.oetteacher.presenter.PractisePresenter;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseBookDialog;
import com.velrotro.widget.ExChangeClassDialog;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.MyRecycleView;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 自练情况
 */
public class PractiseActivity extends BaseAct<IPractiseView, PractisePresenter> implements IPractiseView, View.OnClickListener, ExChangeClassDialog.ICheckedClassListener, ChooseBookDialog.IWheelViewDataInterface {
    @Bind(R.id.recycleView_time)        MyRecycleView     timeRecycleView;
    @Bind(R.id.recycleView)             XRecyclerView     xRecycleView;
    @Bind(R.id.tv_student_name_and_class_name) TextView   stuNameAndClassNameTextView;
    @Bind(R.id.recycleView_class)       MyRecycleView     classRecycleView;
                                        /**
                                         * Not bound by ButterKnife; measureTopLayoutHeight looks
                                         * it up itself to read the banner height.
                                         */
                                        ImageView         topBgImageView;
    HeaderView                          headerView = null;
    /**
     * Stays 0 until the first global layout pass, so the class tab strip only gets its height
     * after that pass.
     */
    private int                         topLayoutHeight = 0;
    private ClassTabAdapter             classTabAdapter;
    /**
     * Runs when a time range is tapped: it moves the checked mark, keeps the tapped item away from
     * the strip edges, then asks the presenter for that range. The third argument is passed to
     * scrollTimeRecycleView as its item count.
     */
    private TimeRangeAdapter.OnCheckedItemClicker timeCheckedClicker = new TimeRangeAdapter.OnCheckedItemClicker() {
        @Override
        public void onItemChecked(View view, int checkedPos, int scrollPosition) {
            timeRangeAdapter.setNewCheckedIndex(checkedPos);
            timeRangeAdapter.notifyDataSetChanged();
            scrollTimeRecycleView(checkedPos, scrollPosition);
            mobStatistics(checkedPos);
            presenter.getPractiseByTimeRange(checkedPos);
        }
    };
    private ClassTabAdapter.OnCheckedItemClicker     checkedItemClicker = new ClassTabAdapter.OnCheckedItemClicker() {
        @Override
        public void onItemChecked(View view, final int checkedPos, int size, String className) {
            // A tab named 全体 maps to an empty className, which refreshPractiseList treats as no
            // class filter.
            if ("全体".equals(className)) {
                className = "";
            }
            // The old list is cleared first so entries for the previous class are not shown while
            // the new request is pending.
            if (practiseListAdapter != null) {
                practiseListAdapter.clear();
            }
            // className is set before the presenter call, so any list the presenter delivers for
            // this tab passes the class check in refreshPractiseList.
            PractiseActivity.this.className = className;
            classTabAdapter.setNewCheckedIndex(checkedPos);
            classTabAdapter.notifyDataSetChanged();
            scrollRecycleView(checkedPos, size);
            presenter.getPractiseByClass(checkedPos);
        }
    };
    private TimeRangeAdapter            timeRangeAdapter;
    private SelfPractiseListAdapter     practiseListAdapter;

    @Override
    public PractisePresenter initPresenter(){
        return new PractisePresenter();
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_practise;
    }

    @Override
    public void initViewData() {
        // Pairs with removeActivity in onDestroy so the app-wide activity list never keeps this
        // screen after it is destroyed.
        AppContext.appContext().addActivity(this);
        headerView = new HeaderView(this);
        headerView.setBack();
        headerView.showTitleWidthImg("自练情况", R.drawable.arrow_down);

        // The class tab strip is set up later, from the layout listener, because it needs the
        // measured banner height; the other two lists can be set up at once.
        measureTopLayoutHeight();
        initMyRecycleView();
        initXRecycleView();
        presenter.initView();
    }

    private void measureTopLayoutHeight() {
        topBgImageView = (ImageView) findViewById(R.id.img_top_bg);
        ViewTreeObserver vto2 = topBgImageView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so the height is read and the tab
                // strip set up only once, even if later layouts happen.
                PractiseActivity.this.topBgImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                topLayoutHeight = PractiseActivity.this.topBgImageView.getHeight();
                initClassTabRecycle();
            }

        });
    }
    private void initClassTabRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The cast requires the class strip's parent to be a FrameLayout; its height is set to the
        // banner's height so the tabs fill the banner.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) classRecycleView.getLayoutParams();
        layoutParams.height = topLayoutHeight;
        classRecycleView.setLayoutParams(layoutParams);
        classRecycleView.setLayoutManager(layoutManager);
    }
    private void initMyRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeRecycleView.setLayoutManager(layoutManager);
    }
    private void initXRecycleView() {
        // Pull-to-refresh is turned off, so the practice list only changes when the presenter
        // pushes a new list.
        xRecycleView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecycleView.setLayoutManager(layoutManager);
    }

    /**
     * Kept so refreshPractiseList can give the book name and grade to each new list adapter.
     */
    private String mBookName = "";
    private String grade = "";
    @Override
    public void setBookName(String bookName, String grade) {
        mBookName = bookName;
        this.grade = grade;
        headerView.setAction1WithArrow(bookName, true, 16.0F);
    }
    @Override
    public void setStuNameAndClassName(String classAndClassName) {
        stuNameAndClassNameTextView.setText(classAndClassName);
    }

    @Override
    public void chooseClass(List<TeacherClass> classList, String bookId) {
        // The dialog is pinned to the top of the window and moved 48dp down so it opens just under
        // the toolbar.
        ExChangeClassDialog exDialog = new ExChangeClassDialog(this, R.style.ExchangeClassDialog, classList, bookId, ExChangeClassDialog.CENTER);
        android.view.WindowManager.LayoutParams wlp = exDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.y = ScreenUtil.getInstance(this).dip2px(48);
        exDialog.getWindow().setAttributes(wlp);
        exDialog.setCanceledOnTouchOutside(true);
        exDialog.setChooseClassCallBack(this);
        exDialog.show();
    }

    @Override
    public void refreshClassTabList(final List<TeacherClass> classList) {
        classTabAdapter = new ClassTabAdapter(this, classList, checkedItemClicker);
        classRecycleView.setAdapter(classTabAdapter);
        // The first class becomes the active filter, with the same 全体-to-empty rule as a tab tap;
        // a null list leaves className unchanged.
        if (classList != null) {
            className = classList.get(0).getsClassName();
            if ("全体".equals(className)) {
                className = "";
            }
        }
    }
    private String className = "";
    @Override
    public void wheelOnclick(Book book, int position) {
        // The presenter is told the picked index first, and then the toolbar title and stored book
        // name and grade are updated to the chosen book.
        presenter.getPractiseByBook(position);
        setBookName(book.getsBookName(), book.getsGradeName());
    }
    @OnClick({R.id.toolbar_title_width_img, R.id.toolbar_action_1_with_arrow, R.id.toolbar_back})
    @Override
    public void onClick(View v) {
        // A second guard on top of the binder's debouncing; a tap that DoubleClick flags as too
        // fast is ignored.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_action_1_with_arrow:
                presenter.exChangeBook();
                break;
            case R.id.toolbar_title_width_img:
                presenter.showClassList();
                break;
        }
    }
    @Override
    public void showBookList(List<Book> bookList, int position) {
        if (bookList == null || bookList.size() == 0) {
            VToast.showShort("本地未有下架的书本，请先去书架下载书本再查看");
            return ;
        }
        // An empty or null book list shows a toast instead of the picker. Otherwise the picker
        // opens under the toolbar, shifted right by a quarter of the screen width minus 25dp; for
        // a 1080px-wide screen at 3x density that is 270 - 75 = 195px.
        ChooseBookDialog 	chooseBookDialog = new ChooseBookDialog(this, R.style.WheelDialog, bookList, position);
        WindowManager.LayoutParams wlp = chooseBookDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.x = (ScreenUtil.getInstance(this).getWidth() / 4) -(ScreenUtil.getInstance(this).dip2px(25));
        wlp.y = ScreenUtil.getInstance(this).dip2px(48);
        chooseBookDialog.getWindow().setAttributes(wlp);
        chooseBookDialog.setCanceledOnTouchOutside(true);
        chooseBookDialog.setWheelViewClickListener(this);
        chooseBookDialog.show();
    }
    @Override
    public void checkedClass(TeacherClass item, int checkedIndex) {
        // A class picked in the dialog goes through the same handler as a tab tap, using the tab
        // count as size, so refreshClassTabList must have built classTabAdapter first.
        checkedItemClicker.onItemChecked(null, checkedIndex, classTabAdapter.getItemCount(), item.getsClassName());
    }

    @Override
    public void refreshTimeRange(List<TimeRange> timeRangeList) {
        timeRangeAdapter = new TimeRangeAdapter(this, timeRangeList, timeCheckedClicker);
        timeRecycleView.setAdapter(timeRangeAdapter);
    }

    @Override
    public void refreshPractiseList(List<SelfPractise> practiseList, boolean isExpand) {
        // Null or empty lists leave the current list on screen.
        if (practiseList == null || practiseList.size() == 0) return;
        // Only the first entry's class is checked: with a filter set, a list whose first entry
        // belongs to another class is dropped.
        if (!"".equals(className) && !practiseList.get(0).getSClassName().equals(className)) {
            return;
        }
        practiseListAdapter = new SelfPractiseListAdapter(this, practiseList, isExpand, grade);
        practiseListAdapter.setBookName(mBookName);
        xRecycleView.setAdapter(practiseListAdapter);
    }

    private void mobStatistics(int position) {
        HashMap<String, String> map = new HashMap<>();
        TimeRange timeRange = presenter.getTimeRange(position);
        String timeRangeString = (timeRange == null ? "" : timeRange.getsShow());
        map.put("Time", timeRangeString);
    }
    /**
     * Scrolls so the checked item keeps two neighbours in view. Example: first visible 4, checked
     * 5 gives 5 - 4 = 1 < 2, so it scrolls to 3; last visible 7, checked 6, count 8 gives 6 + 2 =
     * 8 > 7, so it scrolls to 7.
     */
    private void scrollTimeRecycleView(int checkedIndex, int itemCount) {
        // The first-edge case is checked first; checked indexes 0 and 1 clamp to position 0
        // instead of a negative one.
        if (checkedIndex - timeRecycleView.getFirstVisiblePosition() < 2) {
            if (checkedIndex < 2) {
                timeRecycleView.scrollToPosition(0);
            } else {
                timeRecycleView.scrollToPosition(checkedIndex - 2);
            }
        } else if (timeRecycleView.getLastVisiblePosition() - checkedIndex < 2) {
            // Clamped to the last index so the target never passes the end of the strip.
            if (checkedIndex + 2 > itemCount - 1) {
                timeRecycleView.scrollToPosition(itemCount - 1);
            } else {
                timeRecycleView.scrollToPosition(checkedIndex + 2);
            }
        }
    }
    /**
     * Same edge rule as scrollTimeRecycleView, applied to the class tab strip with the tab count
     * passed by the handler.
     */
    private void scrollRecycleView(int checkedIndex, int itemCount) {
        if (checkedIndex - classRecycleView.getFirstVisiblePosition() < 2) {
            if (checkedIndex < 2) {
                classRecycleView.scrollToPosition(0);
            } else {
                classRecycleView.scrollToPosition(checkedIndex - 2);
            }
        } else if (classRecycleView.getLastVisiblePosition() - checkedIndex < 2) {
            if (checkedIndex + 2 > itemCount - 1) {
                classRecycleView.scrollToPosition(itemCount - 1);
            } else {
                classRecycleView.scrollToPosition(checkedIndex + 2);
            }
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

    @Override
    public void showToast(String s) {
        VToast.showLong(s);
    }
}
