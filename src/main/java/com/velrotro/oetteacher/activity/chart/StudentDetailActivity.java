/*
 * Shows one student's homework report for one question book: a header with name, class, score and
 * count, and a list of per-question rows. On start it reads the student and book ids from the
 * launching intent, binds the download service, and asks the presenter for the detail and the book
 * list. The presenter answers through refreshList, showBookList and getCheesedBookIndex. Picking
 * another book in the wheel dialog resets the adapter and reloads the detail. Rows that need audio
 * queue a download on the bound service, and progress comes back through down to the visible row.
 */
package com.velrotro.oetteacher.activity.chart;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.StudentDetailAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.inteface.IStudentDetail;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.DownloadMedia;
import com.velrotro.oetteacher.model.db.parsebean.output.QuestRank;
import com.velrotro.oetteacher.model.net.GetStuDetailReq;
import com.velrotro.oetteacher.presenter.StudentDetailPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseBookDialog;
import com.velrotro.widget.CircularMusicProgressBar;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.HorizontalDividerItemDecorationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生作业报告详情
 */
public class StudentDetailActivity extends BaseAct<IStudentDetail, StudentDetailPresenter> implements IStudentDetail, ChooseBookDialog.IWheelViewDataInterface, IDownLoad<DownloadMedia> {


    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.classname)
    TextView classname;
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.recycleView)
    XRecyclerView recycleView;

    /**
     * Both ids come from the launching intent and default to 0 when absent. iBookId changes
     * whenever another book is picked.
     */
    private int iStuId;
    private StudentDetailAdapter adapter;
    private int iBookId;
    private String iname;
    /**
     * -1 means no book has matched yet. It is passed to the dialog as the preselected index, and
     * wheelOnclick compares against it to ignore picking the same book again.
     */
    private int cheesedBookIndex = -1;//本地当前的书本索引
    /**
     * Name and grade of the current book. They start empty, so the score shows raw until a book is
     * matched, and they are passed to every adapter created.
     */
    private String bName = "";
    private String grade = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_studentdetail;
    }

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        // Binding completes asynchronously, so downLoadService stays null until onServiceConnected
        // runs.
        bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);
        HeaderView headView = new HeaderView(this);
        TextView textView = (TextView) findViewById(R.id.toolbar_action_1);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_book_more, 0);
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                finish();
            }
        });
        // If reading the saved book name fails, the header label falls back to an empty string.
        String usedBookName = "";
        try {
            usedBookName = AppConfig.get("used_book_name", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        headView.setAction1(usedBookName, true, false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull refresh is disabled and load-more only ends its footer, so rows arrive solely from
        // getStuDetail results.
        recycleView.setPullRefreshEnabled(false);
        recycleView.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(this).build());
        recycleView.setLayoutManager(layoutManager);
        recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getStuDetail(StudentDetailActivity.this, iStuId, iBookId);
            }

            @Override
            public void onLoadMore() {
                if (null == recycleView) return;
                recycleView.loadMoreComplete();
            }
        });
        // The ids must be read before the first request below, which sends them.
        iStuId = getIntent().getIntExtra("iStuId", 0);
        iBookId = getIntent().getIntExtra("iBookId", 0);
        iname = getIntent().getStringExtra("name");
        name.setText(iname);
        presenter.getStuDetail(StudentDetailActivity.this, iStuId, iBookId);
        // Passes true here, whereas the toolbar click passes false.
        presenter.getBookList(true);
    }

    @OnClick(R.id.toolbar_action_1)
    public void onClick() {
        if (DoubleClick.isFastDoubleClick()) return;
        presenter.getBookList(false);
    }

    @Override
    public StudentDetailPresenter initPresenter() {
        return new StudentDetailPresenter();
    }

    @Override
    public void refreshList(GetStuDetailReq.Rank model) {
        // A null model leaves the list and the header texts unchanged.
        if (model == null) return;
        recycleView.refreshComplete();
        // The first result creates and attaches the adapter. Later results refresh it in place
        // with the current book id, name and grade.
        if (adapter != null) {
            adapter.refresh(model.getList(), iBookId, bName, grade);
        } else {
            adapter = new StudentDetailAdapter(this, model.getList(), iBookId, iMediaPlayer, bName, grade);
            recycleView.setAdapter(adapter);
        }
        // Books whose grade or name has these markers show the score after CommonUtil.div by 10.0
        // with 1 as the last argument. All other books show the value unchanged.
        if (grade.contains("中考") ||
                bName.contains("考试") ||
                bName.contains("专项训练")) {
            score.setText(String.valueOf(CommonUtil.div(model.getiScore(), 10.0, 1)));
        } else {
            score.setText(String.valueOf(model.getiScore()));
        }
        number.setText(String.valueOf(model.getiNum()));
        classname.setText(model.getsClassName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The adapter's lifecycle hooks are forwarded here, and any exception is only logged.
            if (adapter != null) {
                adapter.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (adapter != null) {
                adapter.onRestart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void showBookList(List<Book> books) {
        //显示已下架的题库
        if (books == null || books.size() == 0) {
            VToast.showShort("本地未有下架的书本，请先去书架下载书本再查看");
            return;
        }
        ChooseBookDialog dialog = new ChooseBookDialog(this, R.style.WheelDialog, books, cheesedBookIndex);
        Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the dialog near the top right. On a 1080-pixel-wide display, x = 1080*3/5 -
            // 20 = 628 and y = 50, measured from the top-left corner.
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = display.getWidth() * 3 / 5 - 20;
            lp.y = 50;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        // The picked book comes back through wheelOnclick.
        dialog.setWheelViewClickListener(this);
        dialog.show();
    }

    @Override
    public void getCheesedBookIndex(List<Book> books) {
        // Takes the index, name and grade of the first book whose id equals iBookId, and shows the
        // name on the toolbar action. If nothing matches, every value stays as it was.
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getiQBankId() == iBookId) {
                cheesedBookIndex = i;
                bName = books.get(i).getsBookName();
                grade = books.get(i).getsGradeName();
                TextView textView = (TextView) findViewById(R.id.toolbar_action_1);
                textView.setText(bName);
                break;
            }
        }
    }

    @Override
    public void wheelOnclick(Book book, int cheesedBookIndex) {
        // Picking the book already shown does nothing.
        if (this.cheesedBookIndex == cheesedBookIndex) return;
        this.cheesedBookIndex = cheesedBookIndex;
        // The old adapter is reset and replaced by an empty one, so the previous book's rows
        // disappear while the new detail loads. refreshList then fills this new adapter.
        if (adapter != null) {
            adapter.init();
        }
        iBookId = book.getiQBankId();
        bName = book.getsBookName();
        grade = book.getsGradeName();
        adapter = new StudentDetailAdapter(this, new ArrayList<QuestRank>(), iBookId, iMediaPlayer, bName, grade);
        recycleView.setAdapter(adapter);
        presenter.getStuDetail(StudentDetailActivity.this, iStuId, iBookId);
        TextView textView = (TextView) findViewById(R.id.toolbar_action_1);
        textView.setText(bName);
    }


    // 列表项请求下载音频时加入下载队列
    private StudentDetailAdapter.IMediaPlayer iMediaPlayer = new StudentDetailAdapter.IMediaPlayer() {
        @Override
        public void downloadMedia(View view, int position, QuestRank rank) {
            // The file id serves as the download URL and, through its file name, as the local
            // path. The position lets progress reports find their row again.
            DownloadMedia downloadMedia = new DownloadMedia();
            downloadMedia.setUrl(rank.getaAllDetail().getsFileId());
            downloadMedia.setLocalPath(getMediaLocalPath(rank.getaAllDetail().getsFileId()));
            downloadMedia.setRefreshView(true);
            downloadMedia.setPosition(position);
            downLoadService.addTaskInQueue(downloadMedia);

        }

    };

    // 判断某个ListView item是否可见可见
    private boolean isCurrentListViewItemVisible(int position) {
        // The check is an inclusive range. If rows 3 to 7 are laid out, positions 3 and 7 return
        // true and 8 returns false.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        int fvp = linearLayoutManager.findFirstVisibleItemPosition();
        int lvp = linearLayoutManager.findLastVisibleItemPosition();
        if (fvp <= position && lvp >= position) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set once binding completes. It is then used to queue downloads and to add and remove this
     * activity as a progress listener.
     */
    private DownloadService downLoadService;
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downLoadService = ((DownloadService.ServiceBinder) service).getService();
            // Registers this activity so that progress reports arrive in down.
            downLoadService.addListener(StudentDetailActivity.this);
        }
    };

    private String getMediaLocalPath(String mediaFileUrl) {
        // The local path joins the shared download directory with the name taken from the URL, so
        // the same URL always maps to the same file.
        String availableFilePath = FileUtil.getDownloadMediaPath() + FileUtil.getFileNameByUrl(mediaFileUrl);
        return availableFilePath;

    }

    @Override
    protected void onDestroy() {
        // Teardown releases the adapter first, then removes the listener while the service
        // reference is still held, then unbinds. Adapter errors go to the crash reporter so they
        // don't stop the rest of teardown.
        AppContext.appContext().removeActivity(this);
        try {
            if (adapter != null) {
                adapter.onDestroy();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        if (downLoadService != null) {
            downLoadService.remove(this);
        }
        unbindService(serviceConnection);
        super.onDestroy();

    }

    private CircularMusicProgressBar cb;

    @Override
    public void down(DownloadMedia downloadMedia) {
        // State 0 counts as failure and shows the error message. Any other state is treated as
        // progress.
        if (downloadMedia.getState() == 0) {
            VToast.showShort(downloadMedia.getErrorMsg());
        } else {
            try {
                // Progress is now/total scaled to a percentage and truncated by the int cast.
                // Errors while drawing it are only logged.
                refreshDownloadView((int) (downloadMedia.getNow() / downloadMedia.getTotal() * 100.0), downloadMedia.getPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshDownloadView(int loadProgress, int position) {
        //可见刷新
        if (isCurrentListViewItemVisible(position + 1)) {//如果item可见
            StudentDetailAdapter.ViewHolder holder = (StudentDetailAdapter.ViewHolder) recycleView.findViewHolderForLayoutPosition(position + 1);
            holder.imgLoading.setVisibility(View.VISIBLE);
            holder.imgLoading.setPercent(loadProgress);
            // At 100 percent the loading ring is hidden again.
            if (loadProgress == 100) {
                holder.imgLoading.setVisibility(View.GONE);
            }
        }
    }


}
