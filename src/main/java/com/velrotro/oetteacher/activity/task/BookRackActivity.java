/*
 * Shows the book rack as a three-column grid loaded by grade through BookRackPresenter, and
 * reflects progress from a bound DownloadService in the visible cells. The presenter delivers
 * books to refreshBookList, which keeps bookList and stores in local the index of the book saved
 * under used_book_id. Taps go through onItemClicker either to presenter.operateBook or to
 * BookDetailActivity, and opening a book's detail remembers its index in now. Once the service
 * connects, this activity becomes its listener and down receives each BookDownload update.
 * onActivityResult uses local and now to repaint the old and new used book.
 */
package com.velrotro.oetteacher.activity.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHToast;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.BookRackAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IBookRackView;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.inteface.IRefreshView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.presenter.BookRackPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.NoAlphaItemAnimator;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.BookFilterDialog;
import com.velrotro.widget.HeaderView;

import java.io.Serializable;
import java.util.List;

public class BookRackActivity extends BaseAct<IBookRackView, BookRackPresenter> implements IBookRackView, IDownLoad<BookDownload>, IRefreshView, View.OnClickListener {

    private static final String TAG = "BookRackActivity";
    RecyclerView recycleView;
    TextView toolbarAction1;
    ImageButton toolbarBack;
    private BookRackAdapter bookRackAdapter;

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private DownloadService downLoadService;

    private List<Book> bookList;
    /**
     * Index in bookList of the book whose iQBankId equals the stored used_book_id. It keeps its
     * previous value when no book matches.
     */
    private int local;
    /**
     * Index of the book last opened in the detail screen, read back in onActivityResult.
     */
    private int now;
    private AppContext app;
    private BookFilterDialog bookFilterDialog;
    private BookRackAdapter.OnItemClicker onItemClicker = new BookRackAdapter.OnItemClicker() {
        @Override
        public boolean operate(View view, int position) {
            if (position < 0)
                return false;
            // A tap is passed to the presenter when the book's state is 1 or when getDownBkId is
            // 0; otherwise only a toast is shown and false is returned. For example, with
            // getDownBkId 42, a state-0 book of id 42 gets the message that it is downloading,
            // while any other state-0 book gets the other-download message.
            if (bookList.get(position).getState() == 1 || app.getDownBkId() == 0) {
                presenter.operateBook(bookList.get(position));
            } else {
                if (bookList.get(position).getiQBankId() == app.getDownBkId()) {
                    VToast.showShort("书本正在下载，待完成后再试");
                } else {
                    VToast.showShort("你还有其它书本正在下载中，待完成后再试");
                }
                return false;
            }

            return true;
        }

        @Override
        public void gotoDetail(View view, int position) {
            if (position < 0)
                return;
            // Stored so onActivityResult knows which cell to mark as used.
            now = position;

            Intent intent = new Intent(BookRackActivity.this, BookDetailActivity.class);

            intent.putExtra("Book", (Serializable) bookList.get(position));

            intent.putExtra("position", position);
            // Request code 0 is the one onActivityResult checks in order to close this rack on
            // RESULT_OK.
            startActivityForResult(intent, 0);
        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            XHLog.v(TAG, "onServiceConnected");
            downLoadService = ((DownloadService.ServiceBinder) service).getService();
            // Registering the listener is what makes down get called; the presenter is handed the
            // same service instance.
            downLoadService.addListener(BookRackActivity.this);
            presenter.setDownloadService(downLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            XHLog.v(TAG, "onServiceDisconnected");
            // Only the reference is dropped. onDestroy removes the listener only when the
            // reference is still set.
            downLoadService = null;
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bookrack;
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);

        app = (AppContext) getApplicationContext();
        XHLog.v(TAG, "initViewData");
        HeaderView view = new HeaderView(this);
        view.setTitle("书架");
        view.setAction1WithArrow("筛 选", true, 18);

        recycleView = (RecyclerView) findViewById(R.id.recycleView);

        toolbarAction1 = (TextView) findViewById(R.id.toolbar_action_1_with_arrow);
        toolbarAction1.setOnClickListener(this);
        toolbarBack = (ImageButton) findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                BookRackActivity.this.finish();
            }
        });

        GridLayoutManager manger = new GridLayoutManager(this, 3);

        recycleView.setLayoutManager(manger);

        recycleView.setItemAnimator(new NoAlphaItemAnimator());

        // The dialog has to exist before loading starts, because dismissLoadDialog shows it when
        // no grade is stored.
        initFilterDiaog();
        int grade = 0;
        try {
            // 0 is the default when nothing is stored, and an exception while reading or casting
            // also leaves 0.
            grade = (int) AppConfig.get("grade_filted", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        presenter.getBookListByGrade(grade);

        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks
        // above arrive asynchronously.
        bindService(new Intent(this, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public BookRackPresenter initPresenter() {
        return new BookRackPresenter(this);
    }

    @Override
    public void refreshBookList(List<Book> book) {

        // The previous list is emptied before the new one replaces it.
        if (bookList != null) {
            bookList.clear();
        }

        bookList = book;
        int size = bookList.size();
        XHLog.d(TAG, "bookList.size:" + size);
        int used_book_id = (int) AppConfig.get("used_book_id", 0);

        // Stops at the first book whose iQBankId equals the stored id. For example, with ids 7, 12
        // and 30 and used_book_id 12, local becomes 1.
        for (int i = 0; i < size; i++) {
            if (book.get(i).getiQBankId() == used_book_id) {
                local = i;
                break;
            }
        }

        // The adapter is created on the first delivery and afterwards only refreshed with the new
        // list.
        if (bookRackAdapter == null) {
            bookRackAdapter = new BookRackAdapter(this, book, onItemClicker);
            recycleView.setAdapter(bookRackAdapter);
        } else {

            bookRackAdapter.refresh(book);
        }

    }

    @Override
    public void refreshList() {
        // Relies on bookList already having been set by refreshBookList.
        int size = bookList.size();
        int used_book_id = 0;
        try {
            used_book_id = (int) AppConfig.get("used_book_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < size; i++) {
            if (bookList.get(i).getiQBankId() == used_book_id) {
                local = i;
                break;
            }
        }
        if (bookRackAdapter != null) {
            bookRackAdapter.refresh(bookList);
            if (bookFilterDialog != null) {
                // Undoes the non-cancelable state that dismissLoadDialog sets when no grade is
                // stored, so the dialog can be dismissed again after a reload.
                bookFilterDialog.setCancelable(true);
            }
        } else {
            bookRackAdapter = new BookRackAdapter(this, bookList, onItemClicker);
            recycleView.setAdapter(bookRackAdapter);
        }

    }

    @Override
    public void dismissLoadDialog() {
        CommonUtil.dismissLoadingView(this);
        int grade = 0;
        try {

            grade = (int) AppConfig.get("grade_filted", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grade 0 means no grade has been chosen yet, so the filter dialog is forced open and
        // cannot be cancelled until refreshList runs.
        if (grade == 0) {
            bookFilterDialog.setCancelable(false);
            bookFilterDialog.show();
        }
    }

    @Override
    public void killMySelf() {
        finish();
    }

    @Override
    public void setFilterName(String grade) {
        // Only the value 高一 is shown as the label 高中; every other grade name is shown unchanged.
        toolbarAction1.setText("高一".equals(grade) ? "高中" : grade);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XHLog.v(TAG, "onResume");
        // Each resume sets this activity as the application's current context.
        app.setContext(this);
    }


    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
        XHLog.v(TAG, "onDestroy");
        if (downLoadService != null) {
            // The listener is removed before unbinding, so the service stops calling down on this
            // activity.
            downLoadService.remove(this);
        }
        unbindService(serviceConnection);
    }

    @Override
    public void down(BookDownload bookDownload) {
        try {
            int localPostion = bookDownload.getPosition();

            // position unknown: look the book up in the current list
            if (-1 == localPostion) {
                // The update is dropped when the list is empty or when no book carries the
                // download's id.
                if (null == bookList || 0 == bookList.size()) {
                    return;
                }

                int size = bookList.size();

                for (int i = 0; i < size; i++) {
                    if (bookList.get(i).getiQBankId() == bookDownload.getBookId()) {
                        localPostion = i;
                        break;
                    }
                }

                if (-1 == localPostion) {
                    return;
                }
            }


            // State 0 is handled as a failure, 1 as progress, and any other value as a finished
            // download.
            if (bookDownload.getState() == 0) {
                try {
                    VToast.showShort(bookDownload.getErrorMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a visible cell is reset to the download button; off-screen cells keep
                // whatever the adapter binds.
                if (isCurrentListViewItemVisible(localPostion)) {
                    BookRackAdapter.ViewHolder viewHolder = (BookRackAdapter.ViewHolder) recycleView.findViewHolderForLayoutPosition(localPostion);
                    viewHolder.loading.setVisibility(View.GONE);
                    viewHolder.loading.setPercent(0);
                    viewHolder.operateTextView.setText("下  载");
                    viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_blue_solid_10dp_corner);
                    viewHolder.operateTextView.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (bookDownload.getState() == 1) {
                // Percent is now divided by total in floating point, times 100, then truncated.
                // For example, 512 of 2048 gives 25.
                refreshDownloadView((int) ((float) bookDownload.getNow() / (float) bookDownload.getTotal() * 100), localPostion, bookDownload.getSpeed(), false);
            } else {
                XHLog.v(TAG, "down");

                // An unzip result of 1 means extraction is still running. Drawing 100 makes
                // refreshDownloadView show the unzip label.
                if (1 == bookDownload.getUnZipResult()) {
                    XHToast.showShort("书本努力解压中，请稍后");
                    refreshDownloadView(100, localPostion, bookDownload.getSpeed(), false);
                } else {

                    // Otherwise the book's state is read again through the presenter, the entry at
                    // that index is replaced, and only that item is redrawn.
                    Book book = presenter.getBookState(bookList.get(localPostion));
                    bookList.remove(localPostion);
                    bookList.add(localPostion, book);
                    bookRackAdapter.itemchange(bookList, localPostion);

                }


            }
        } catch (Exception e) {
            // Any exception during an update is printed rather than thrown back into the service
            // callback.
            e.printStackTrace();
        }
    }

    /**
     * Repaints the cell at postion. With use true it draws the use button and hides progress; with
     * use false it draws progress at percent plus the speed, or the unzip label at exactly 100.
     * Off-screen cells are left alone. In both modes the call returns early when the book at
     * postion is not the one AppContext reports as downloading.
     */
    public void refreshDownloadView(int percent, int postion, String speed, boolean use) {
        if (isCurrentListViewItemVisible(postion)) {
            if (bookList.get(postion) != null) {
                if (bookList.get(postion)
                        .getiQBankId() != AppContext.appContext()
                        .getDownBkId()) {
                    try {
                        Log.v("bbbb", "position---" + postion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            BookRackAdapter.ViewHolder viewHolder = (BookRackAdapter.ViewHolder) recycleView.findViewHolderForLayoutPosition(postion);

            if (use) {
                viewHolder.loading.setVisibility(View.GONE);
                viewHolder.usedBookImageView.setVisibility(View.GONE);
                viewHolder.operateTextView.setText("使  用");
                viewHolder.speed.setVisibility(View.GONE);
                viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_yellow_solid_10dp_corner);
                viewHolder.operateTextView.setTextColor(getResources().getColor(R.color.color_use));
            } else {
                viewHolder.loading.setVisibility(View.VISIBLE);
                viewHolder.loading.setPercent(percent);
                if (100 == percent) {
                    viewHolder.operateTextView.setText("解压中");
                    viewHolder.speed.setVisibility(View.GONE);
                } else {
                    // The label is written only when it differs, so repeated progress ticks leave
                    // the text alone.
                    if (!"下载中".equals(viewHolder.operateTextView.getText().toString())) {
                        viewHolder.operateTextView.setText("下载中");
                    }
                    try {
                        viewHolder.speed.setText(speed);
                        viewHolder.speed.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.operateTextView.setTextColor(getResources().getColor(R.color.white));
                viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
            }

        }

    }

    /**
     * True when location lies in the inclusive range of laid-out grid positions. Callers check
     * this because findViewHolderForLayoutPosition only returns holders for laid-out items. When
     * nothing is laid out both bounds are RecyclerView.NO_POSITION (-1), so no valid index passes.
     */
    private boolean isCurrentListViewItemVisible(int location) {
        GridLayoutManager layoutManager = (GridLayoutManager) recycleView.getLayoutManager();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        return firstVisibleItemPosition <= location && location <= lastVisibleItemPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XHLog.d(TAG, "requestCode:" + requestCode + "/" + "resultCode:" + resultCode);
        if (RESULT_OK == resultCode) {

            // Request code 0 comes from gotoDetail, and a RESULT_OK reply to it closes the rack.
            if (requestCode == 0) {
                finish();
                return;
            }

            // The previously used cell is redrawn with the use button. Then now becomes local, and
            // its cell shows the used badge.
            refreshDownloadView(0, local, "", true);

            if (isCurrentListViewItemVisible(now)) {
                local = now;
                BookRackAdapter.ViewHolder viewHolder = (BookRackAdapter.ViewHolder) recycleView.findViewHolderForLayoutPosition(now);
                viewHolder.loading.setVisibility(View.GONE);
                viewHolder.usedBookImageView.setVisibility(View.VISIBLE);
                viewHolder.operateTextView.setText("已  用");
                viewHolder.operateTextView.setTextColor(getResources().getColor(R.color.white));
                viewHolder.operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
            }
        }
    }

    @Override
    public void refreshView(Object o) {
        // The argument is ignored; the stored list is rescanned and redrawn.
        refreshList();
    }

    @Override
    public void onClick(View v) {
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        // Fast repeated taps are ignored, and the filter label opens the grade dialog.
        if (v.getId() == R.id.toolbar_action_1_with_arrow) {
            if (bookFilterDialog != null)
                bookFilterDialog.show();
        }
    }

    private void initFilterDiaog() {
        bookFilterDialog = new BookFilterDialog(this, R.style.WheelDialog, new BookFilterDialog.IChooseGradeInterface() {
            @Override
            public void onGradeclick(int grade) {
                // Choosing a grade reloads the rack for that grade through the presenter.
                presenter.getBookListByGrade(grade);
            }
        });

        WindowManager.LayoutParams params = bookFilterDialog.getWindow().getAttributes();

        params.gravity = Gravity.TOP;
        // The dialog sits at the top, offset horizontally by a third of the screen width minus 10
        // dp and placed 48 dp down. For example, a 1080-pixel width with dip2px(10) returning 30
        // gives an x of 330.
        int wight = ScreenUtil.getInstance(this).getWidth() / 3 - ScreenUtil.getInstance(this).dip2px(10);

        params.x = wight;
        params.y = ScreenUtil.getInstance(this).dip2px(48);

        bookFilterDialog.getWindow().setAttributes(params);

        bookFilterDialog.setCanceledOnTouchOutside(true);
    }
}
