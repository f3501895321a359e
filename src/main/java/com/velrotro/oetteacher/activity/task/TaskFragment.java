/*
 * Shows the teacher's task screen: a swipeable pager with one page per book from the presenter, up
 * to five radio buttons that track the page, and labels for the book, catalogue and chosen
 * classes. Each page change, whether from a swipe or a radio tap, goes through initBook, which
 * updates the labels and the assign button and saves the book into AppConfig through use(). The
 * fragment binds to DownloadService and registers itself as its listener, so down() can move the
 * progress on the page whose book matches. EventBus registration in onCreateView and the service
 * binding are both undone in onDestroyView. The pager is built only when the AppContext refresh
 * flag is found set, either in onResume or on a ChangeBookEvent.
 */
package com.velrotro.oetteacher.activity.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ImageAdapter;
import com.velrotro.oetteacher.activity.base.BaseFragment;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.inteface.ITaskView;
import com.velrotro.oetteacher.inteface.IUseBook;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.ChangeBookEvent;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.presenter.TaskPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseClassesDialog;
import com.velrotro.widget.TaskView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, the download listener, the class dialog's callback, the click
 * handler for the toolbar, assign button, class row and radios, the book-page callback (use,
 * update, detail) and the pager's page listener.
 */
public class TaskFragment extends BaseFragment<ITaskView, TaskPresenter> implements ITaskView, IDownLoad<BookDownload>, ChooseClassesDialog.IChooseClassCallBack, View.OnClickListener, IUseBook, ViewPager.OnPageChangeListener {
    private static final String TAG = "TaskFragment";
    /**
     * Passed to the hosting activity's startActivityForResult, so the result reaches that
     * activity, not this fragment.
     */
    public static final int REQUEST_CODE_ASSIGN_WORK = 9;

    private TextView classesTextView;
    private LinearLayout classesLayout;
    private TextView bookNameTextView;
    private TextView catalogueTextView;
    private LinearLayout bookSelectedLayout;
    private TextView toolbarAction1;
    private ImageView pushWorkImageView;
    /**
     * Holds the most recently shown class dialog so onPause can dismiss it.
     */
    private ChooseClassesDialog oneWheelViewDialog;
    /**
     * Set only in onServiceConnected and cleared on disconnect or in onDestroyView; onResume
     * rebinds when it is null.
     */
    private DownloadService downLoadService;
    private ImageButton toolbarBack;
    private LinearLayout left, right;
    private ViewPager pager;
    /**
     * Kept index-aligned with taskViews: entry i of both lists refers to the same book, which
     * down() relies on when it looks up a page by book id.
     */
    private List<Book> books;
    private List<View> taskViews;
    private Book book;
    private RadioButton rb0, rb1, rb2, rb3, rb4;
    /**
     * Points to the live fragment from initViewData/onResume until onDestroyView; onEvent only
     * rebuilds the pager while it is non-null.
     */
    public static TaskFragment install = null;
    private ImageAdapter adapter;
    /**
     * Count of pages from the last initbooks; it bounds the loop in down() and is 0 before any
     * pages are built.
     */
    private int size = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_task;
    }


    @Override
    protected void initViewData() {
        TaskFragment.install = this;
        pushWorkImageView = getView(R.id.img_push_work);

        classesTextView = getView(R.id.tv_classes);
        classesLayout = getView(R.id.layout_classes);

        bookNameTextView = getView(R.id.tv_book_name);
        bookSelectedLayout = getView(R.id.layout_book_selected);
        catalogueTextView = getView(R.id.tv_catalogue);

        toolbarAction1 = getView(R.id.toolbar_action_1);
        toolbarBack = getView(R.id.toolbar_back);
        left = getView(R.id.left);
        right = getView(R.id.right);

        pager = getView(R.id.pager);

        rb0 = getView(R.id.rb0);
        rb1 = getView(R.id.rb1);
        rb2 = getView(R.id.rb2);
        rb3 = getView(R.id.rb3);
        rb4 = getView(R.id.rb4);

        toolbarBack.setVisibility(View.GONE);

        //选择书架源布局
        toolbarAction1.setVisibility(View.VISIBLE);
        toolbarAction1.setOnClickListener(this);

        pushWorkImageView.setOnClickListener(this);

        classesLayout.setOnClickListener(this);
        rb0.setOnClickListener(this); rb1.setOnClickListener(this); rb2.setOnClickListener(this); rb3.setOnClickListener(this); rb4.setOnClickListener(this);

        toolbarAction1.setText("  书架  ");
        toolbarAction1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_book, 0, 0, 0);

        // Binding is asynchronous: the service reaches this fragment and the presenter only when
        // serviceConnection.onServiceConnected runs.
        Intent bindIntent = new Intent(activity, DownloadService.class);
        activity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void refreshWithBook() {
        // Reads the values that use() last saved, falling back to empty text.
        bookNameTextView.setText(AppConfig.get("used_book_name", ""));
        catalogueTextView.setText(AppConfig.get("used_catalogue", ""));
    }


    @Override
    public void refreshNoBook() {

    }

    @Override
    public void refreshAssignButton(boolean isClickable) {
        if (isClickable) {
            pushWorkImageView.setClickable(true);
            pushWorkImageView.setFocusable(true);
            pushWorkImageView.setImageResource(R.drawable.selector_push_work);
        } else {
            pushWorkImageView.setClickable(false);
            pushWorkImageView.setFocusable(false);
            pushWorkImageView.setImageResource(R.mipmap.ic_push_work_close);
        }
    }

    @Override
    public void refreshCheckedClass(String classes) {
        // Widens the separators for display, e.g. "A,B" becomes "A , B".
        String newClasses = classes.replace(",", " , ");
        classesTextView.setText(newClasses);
    }

    @Override
    public void refreshCheckedClassColor(int colorResId) {
        classesTextView.setTextColor(activity.getResources().getColor(colorResId));
    }

    @Override
    public void showClassesDialog(List<TeacherClass> classes) {
        // A new dialog is built on every call; its choice comes back through checkedClass.
        oneWheelViewDialog = new ChooseClassesDialog(activity, R.style.DialogStyle, classes);
        oneWheelViewDialog.setCanceledOnTouchOutside(false);
        oneWheelViewDialog.setChooseClassCallBack(this);
        oneWheelViewDialog.show();
    }

    @Override
    public void checkedClass(List<TeacherClass> mClasses) {
        presenter.changeCheckedClass(mClasses);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds only when no service reference is held, e.g. after onServiceDisconnected cleared
        // it.
        if (downLoadService == null) {
            Intent bindIntent = new Intent(activity, DownloadService.class);
            activity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        TaskFragment.install = this;
        // The flag is reset before rebuilding, so each time it is raised the pager is rebuilt
        // once; initbooks runs only here and in onEvent.
        if (AppContext.appContext().isRefresh()) {
            AppContext.appContext().setRefresh(false);
            initbooks();
        }
        //刷新班级选择状态
        presenter.changeCheckedClass(presenter.renovateCheckedClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open class dialog so it is not left showing while the fragment is paused.
        if (oneWheelViewDialog != null && oneWheelViewDialog.isShowing()) {
            oneWheelViewDialog.dismiss();
        }
    }


    /**
     * Rebuilds the pager from the presenter's book list: one TaskView per book, arrows and radios
     * sized to the count, then a jump to the first page.
     */
    private void initbooks() {

        books = presenter.getBookList();
        // Starts from a new list each time, so pages from the previous build are dropped together
        // with the old adapter.
        taskViews = new ArrayList<>();
        for (Book book : books) {
            TaskView taskView = new TaskView(activity, this);
            taskView.setBook(book);
            taskViews.add(taskView);
        }
        size = taskViews.size();
        // With zero or one page the arrows are hidden, but they keep their space in the layout.
        if (size <= 1) {
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);

        } else {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }
        // All radios are hidden first and then the first `size` are shown; pages past the fifth
        // get no radio.
        rb0.setVisibility(View.GONE);
        rb1.setVisibility(View.GONE);
        rb2.setVisibility(View.GONE);
        rb3.setVisibility(View.GONE);
        rb4.setVisibility(View.GONE);
        for (int i = 0; i < size; i++) {
            switch (i) {
                case 0:
                    rb0.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rb1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rb2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    rb3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    rb4.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The page listener is added only when the first adapter is created; later rebuilds just
        // swap the adapter, so the listener is never added twice.
        if (adapter == null) {
            adapter = new ImageAdapter(taskViews);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(this);
        } else {
            adapter = new ImageAdapter(taskViews);
            pager.setAdapter(adapter);
        }
        // initBook(0) is called directly, so the first book is applied whether or not the pager
        // reports a page change; with no books it returns at its range check.
        pager.setCurrentItem(0);
        rb0.setChecked(true);
        initBook(0);

    }


    /**
     * Received for each ChangeBookEvent posted to the default EventBus while this fragment is
     * registered.
     */
    @Subscribe
    public void onEvent(ChangeBookEvent needRefresh) {
        //更新教材信息
        refreshWithBook();
        //刷新布置作业按钮
        presenter.refreshAssignButton();
        // Labels and the assign button refresh on every event, but the pager is rebuilt only when
        // the refresh flag is set, and the flag is consumed here.
        if (install != null) {
            if (!AppContext.appContext().isRefresh()) {
                return;
            }
            AppContext.appContext().setRefresh(false);
            initbooks();
        }
    }


    @Override
    public void onClick(View view) {
        // Ignores clicks that arrive when the fragment has no activity.
        if (activity == null) {
            return;
        }
        // Drops the tap when DoubleClick.isFastDoubleClick() reports it.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_action_1:
                startActivity(new Intent(activity, BookRackActivity.class));
                break;
            case R.id.img_push_work:
                // Blocks assigning while the saved book's id equals the id AppContext reports for
                // the book being downloaded.
                if (AppConfig.get("used_book_id", 0) == AppContext.appContext().getDownBkId()) {
                    VToast.showShort("书本正在更新，待更新完后再试");
                    return;
                }
                // Assigning is refused with a toast when presenter.isTingli() is true.
                if (presenter.isTingli()) {
                    VToast.showShort("音频听力材料不支持布置作业");
                    return;
                }

                String grade = AppConfig.get("user_grade_name", "");
                String bookName = AppConfig.get("used_book_name", "");
                // Picks AssignWorkExActivity when the saved grade or book name contains any of the
                // listed substrings or the book name contains "!", and AssignWorkActivity
                // otherwise.
                if (grade.contains("中考") || bookName.contains("专项") || bookName.contains("模拟") || bookName.contains("!")) {
                    activity.startActivityForResult(new Intent(activity, AssignWorkExActivity.class), REQUEST_CODE_ASSIGN_WORK);
                } else {
                    activity.startActivityForResult(new Intent(activity, AssignWorkActivity.class), REQUEST_CODE_ASSIGN_WORK);
                }
                break;
            case R.id.layout_classes:
                //班级选择
                presenter.getClassList();
                break;
            // Radio taps move the pager and apply the book directly; since the move may also fire
            // onPageSelected, initBook can run twice for one index and write the same values.
            case R.id.rb0:
                pager.setCurrentItem(0);
                initBook(0);
                break;
            case R.id.rb1:
                pager.setCurrentItem(1);
                initBook(1);
                break;
            case R.id.rb2:
                pager.setCurrentItem(2);
                Book book = books.get(1);
                initBook(2);
                break;
            case R.id.rb3:
                pager.setCurrentItem(3);
                initBook(3);
                break;
            case R.id.rb4:
                pager.setCurrentItem(4);
                initBook(4);
                break;
        }
    }


    /**
     * Applies the book at a page index: the labels and assign button follow the book, then use()
     * saves it to AppConfig.
     */
    private void initBook(int index) {
        // Covers taps or page events before initbooks has run and indexes with no book, e.g. index
        // 3 with only two books.
        if (books == null || index >= books.size()) {
            return;
        }
        Book book = books.get(index);
        // An id of 0 is handled as a page with no book: labels are cleared and assigning is
        // disabled, as detail() also treats id 0.
        if (book.getiQBankId() != 0) {
            bookNameTextView.setText(book.getsBookName());
            catalogueTextView.setText(presenter.getBookCatalogueText(book));
            String classes = AppConfig.get("checked_class_names", "");

            // The assign button is enabled only when some class names are saved under
            // checked_class_names.
            if (classes == null || "".equals(classes)) {
                pushWorkImageView.setClickable(false);
                pushWorkImageView.setFocusable(false);
                pushWorkImageView.setImageResource(R.mipmap.ic_push_work_close);
            } else {
                pushWorkImageView.setClickable(true);
                pushWorkImageView.setFocusable(true);
                pushWorkImageView.setImageResource(R.drawable.selector_push_work);
            }

        } else {
            bookNameTextView.setText("");
            catalogueTextView.setText("");
            pushWorkImageView.setClickable(false);
            pushWorkImageView.setFocusable(false);
            pushWorkImageView.setImageResource(R.mipmap.ic_push_work_close);
        }
        // Runs for the id-0 case too, so AppConfig then holds that page's values.
        use(book);
    }

    private void operateBook() {
        try {
            presenter.operateBook(presenter.getBook());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TaskPresenter initPresenter() {
        // The presenter receives the hosting activity, not this fragment.
        return new TaskPresenter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Finds the page whose book id matches the update and stops at the first match. State 0 shows
     * the error and resets progress, state 1 shows progress, and any other state checks the unzip
     * result: 1 shows an unzipping toast at 100%, otherwise progress resets and the book's state
     * is set to 1. Before initbooks, size is 0 and nothing is matched.
     */
    @Override
    public void down(BookDownload t) {
        try {
            for (int i = 0; i < size; i++) {
                if (books.get(i).getiQBankId() == t.getBookId()) {
                    if (t.getState() == 0) {
                        VToast.showShort(t.getErrorMsg());
                        try {
                            TaskView taskView = (TaskView) taskViews.get(i);
                            taskView.setpercent(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                    if (t.getState() == 1) {
                        try {
                            // Computed in double so now*100 cannot overflow int, then truncated:
                            // now 512 of total 2048 gives 51200/2048 = 25. With total 0 the cast
                            // turns Infinity or NaN into Integer.MAX_VALUE or 0.
                            int percent = (int) (((double) t.getNow() * 100d) / (double) t.getTotal());
                            TaskView taskView = (TaskView) taskViews.get(i);
                            taskView.setpercent(percent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    if (1 == t.getUnZipResult()) {

                        try {
                            VToast.showShort("书本努力解压中，请稍后");

                            TaskView taskView = (TaskView) taskViews.get(i);
                            taskView.setpercent(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        try {
                            TaskView taskView = (TaskView) taskViews.get(i);
                            taskView.setpercent(0);
                            books.get(i).setState(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        // The listener is removed before the reference is dropped, so the service stops calling
        // down() on this fragment.
        if (downLoadService != null) {
            downLoadService.remove(this);
            downLoadService = null;
        }
        try {
            // unbindService throws when no binding is registered, so the exception is caught and
            // logged.
            activity.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskFragment.install = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Saves the chosen book's fields in AppConfig; refreshWithBook reads the name and catalogue
     * back, and onClick reads the id, name and grade to decide on assigning.
     */
    @Override
    public void use(Book t) {
        book = t;
        // 保存点选的书本到缓存中
        AppConfig.put("used_book_id", t.getiQBankId());
        AppConfig.put("used_book_name", t.getsBookName());
        AppConfig.put("used_score_cover", t.getsCoverUrl());
        AppConfig.put("user_grade_name", t.getsGradeName());
        AppConfig.put("used_catalogue", presenter.getBookCatalogueText(t));
    }


    @Override
    public void update(Book book) {
        // A nonzero download id from AppContext means a download is running, so a second book
        // operation is refused.
        if (AppContext.appContext().getDownBkId() != 0) {
            VToast.showShort("你还有其它书本正在下载中，待完成后再试");
            return;
        }
        try {
            presenter.operateBook(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void detail(Book book) {
        // A page without a real book (id 0) opens the bookshelf instead of the detail screen.
        if (book.getiQBankId() == 0) {
            startActivity(new Intent(activity, BookRackActivity.class));
            return;
        }
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra("Book", book);
        startActivity(intent);
    }

    /**
     * On connect, the binder is cast to DownloadService.ServiceBinder, this fragment is added as
     * listener and the presenter gets the service; on disconnect only the local reference is
     * cleared.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
            XHLog.v(TAG, "onServiceConnected");
            downLoadService = ((DownloadService.ServiceBinder) ibinder).getService();
            downLoadService.addListener(TaskFragment.this);
            presenter.setDownloadService(downLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentname) {
            XHLog.v(TAG, "onServiceDisconnected");
            downLoadService = null;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the radios in step with swipes; positions past 4 check no radio but still apply their
     * book.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                rb0.setChecked(true);
                break;
            case 1:
                rb1.setChecked(true);
                break;
            case 2:
                rb2.setChecked(true);
                break;
            case 3:
                rb3.setChecked(true);
                break;
            case 4:
                rb4.setChecked(true);
                break;
        }
        initBook(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
