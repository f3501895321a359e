/*
 * Shows one book's details and drives its download, update and "use" actions through a button
 * whose label both displays and encodes its state. The screen is filled from the "Book" intent
 * extra and from the application's record of any download in progress, then kept current by down()
 * callbacks from a bound DownloadService. Actions go to BookDetailPresenter, which receives the
 * service once the connection is made. The presenter's init callback marks the book as in use,
 * posts a sticky ChangeBookEvent and closes the screen with RESULT_OK; every other exit reports
 * RESULT_CANCELED.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.BackDao;
import com.velrotro.oetteacher.inteface.IBookDetailView;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.ChangeBookEvent;
import com.velrotro.oetteacher.presenter.BookDetailPresenter;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.JsonUtil;
import com.velrotro.widget.CircleLoadingView;
import com.velrotro.widget.HeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, the download service's listener and a back handler, and all
 * three routes end in finish(), which sets the result.
 */
public class BookDetailActivity extends BaseAct<IBookDetailView, BookDetailPresenter>
        implements IBookDetailView, IDownLoad<BookDownload>, BackDao {
    @Bind(R.id.toolbar_back)
    ImageButton toolbarBack;
    @Bind(R.id.img_book_cover) ImageView bookCoverImageView;
    @Bind(R.id.tv_book_name) TextView bookNameTextView;
    @Bind(R.id.tv_book_brief_intro) TextView briefIntroTextView;
    @Bind(R.id.tv_version) TextView versionTextView;
    @Bind(R.id.tv_size) TextView sizeTextView;
    @Bind(R.id.tv_operate) TextView operateTextView;
    @Bind(R.id.tv_book_catalogue) TextView tvBookCatalogue;
    @Bind(R.id.layout_book_info) LinearLayout layoutBookInfo;
    @Bind(R.id.img_book_used) ImageView imgBookUsed;
    @Bind(R.id.loading) CircleLoadingView loading;
    @Bind(R.id.speed) TextView speed;

    /**
     * Replaced by init and by presenter.getBookState after a download, so the state checks later
     * in down() read the refreshed object.
     */
    private Book book;
    /**
     * Stays null until a catalogue is loaded, and onClick passes it to the catalogue screens as
     * is.
     */
    private BookCatalogue bookCatalogue;
    /**
     * Set to true only in init, and it alone decides whether finish reports RESULT_OK or
     * RESULT_CANCELED.
     */
    private boolean change = false;
    private AppContext app;

    // 后台service
    private DownloadService downLoadService;
    /**
     * Connects asynchronously, so the presenter has no download service until onServiceConnected
     * runs.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            downLoadService = ((DownloadService.ServiceBinder) iBinder).getService();
            // Registering the activity makes the service call down() with progress for any book,
            // and onDestroy unregisters it.
            downLoadService.addListener(BookDetailActivity.this);
            presenter.setDownloadService(downLoadService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The reference is dropped on disconnect so that onDestroy does not try to unregister
            // from a dead service.
            downLoadService = null;
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void initViewData() {
        // Registers the activity with the application's activity list, and onDestroy removes it
        // again.
        AppContext.appContext().addActivity(this);
        app = (AppContext) getApplication();
        Intent intent = new Intent(this, DownloadService.class);
        // Binding happens before the early-return checks because onDestroy unbinds
        // unconditionally, so even a screen that finishes at once must have bound.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        book = (Book) getIntent().getSerializableExtra("Book");
        // Without a Book extra the screen cannot render, so it shows an error toast and closes.
        if (book == null) {
            VToast.showShort("书本出错");
            finish();
            return;
        }
        new HeaderView(this).setTitle("课本详情");
        // A null field here means view binding did not run, so the screen closes rather than
        // failing on the first setText.
        if (bookNameTextView == null) {
            VToast.showShort("初始化失败");
            finish();
            return;
        }

        // Cover loading is wrapped so that a Glide failure leaves the placeholder image instead of
        // aborting the rest of setup.
        try {
            Glide.with(this).load(book.getsCoverUrl()).fitCenter().placeholder(R.mipmap.ic_default_book_cover)
                    .into(bookCoverImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bookNameTextView.setText(book.getsBookName());
        briefIntroTextView.setText(getText("书的简介：", book.getmBookIntro()));
        versionTextView.setText(getText("版本：", book.getsQBVersion()));
        sizeTextView.setText(getText("大小：", CommonUtil.getBookSize(book.getiQBookSize())));
        // The application remembers which book id is downloading, so reopening that book restores
        // the progress ring: a full ring with the unzipping label while extracting, otherwise the
        // stored percent and speed.
        if (app.getDownBkId() == book.getiQBankId()) {
            loading.setVisibility(View.VISIBLE);
            if (app.isZip()) {
                speed.setVisibility(View.GONE);
                loading.setPercent(100);
                operateTextView.setText("解压中");
            } else {
                speed.setVisibility(View.VISIBLE);
                loading.setPercent(app.getDownNow());
                operateTextView.setText("下载中");
            }
            operateTextView.setTextColor(getResources().getColor(R.color.white));
            operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
        } else if (book.getState() == 0) {
            operateTextView.setText("下载");
            operateTextView.setBackgroundResource(R.drawable.shape_blue_solid_10dp_corner);
            operateTextView.setTextColor(getResources().getColor(R.color.white));
        } else if (book.getState() == 1) {
            // Falls back to 0 when the config read throws, so that case is treated as no book in
            // use.
            int useBookId = 0;
            try {
                useBookId = AppConfig.get("used_book_id", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (book.getiQBankId() == useBookId) {
                operateTextView.setText("已用");
                imgBookUsed.setVisibility(View.VISIBLE);
                operateTextView.setTextColor(getResources().getColor(R.color.white));
                operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
            } else {
                operateTextView.setText("使用");
                operateTextView.setBackgroundResource(R.drawable.shape_yellow_solid_10dp_corner);
                operateTextView.setTextColor(getResources().getColor(R.color.color_use));
            }
        } else if (book.getState() == 2 || book.getState() == 3) {
            operateTextView.setText("更新");
            operateTextView.setBackgroundResource(R.drawable.shape_blue_stroke_grey_solid_10dp_corner);
            operateTextView.setTextColor(getResources().getColor(R.color.text_color_primary));
        }
        // State 0 has no local question bank, so the catalogue is read only for the other states.
        if (book.getState() != 0) {
            QuestionBankDao dao = new QuestionBankDao(this, book.getiQBankId());
            bookCatalogue = dao.getBC();
            if (bookCatalogue == null
                    || bookCatalogue.getSubs() == null || bookCatalogue.getSubs().size() == 0) {
                // With no catalogue or no units, the method returns and the book info layout keeps
                // its layout-file visibility.
                return;
            }
            layoutBookInfo.setVisibility(View.VISIBLE);
            int size = 0;
            // Counts second-level entries: units holding 4, none and 5 sections give the text
            // 共3单元，9篇段.
            for (int i = 0; i < bookCatalogue.getSubs().size(); i++) {
                if (bookCatalogue.getSubs().get(i).getSubs() != null
                        && bookCatalogue.getSubs().get(i).getSubs().size() != 0) {
                    size += bookCatalogue.getSubs().get(i).getSubs().size();
                }
            }
            tvBookCatalogue.setText("共" + bookCatalogue.getSubs().size() + "单元，" + size + "篇段");
            // In state 2 the catalogue is still read and counted, but its row is hidden.
            if (book.getState() == 2) {
                layoutBookInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BookDetailPresenter initPresenter() {
        // The presenter gets the caller's "position" extra, which defaults to 0 when it is absent.
        return new BookDetailPresenter(this, getIntent().getIntExtra("position", 0));
    }

    @OnClick({R.id.layout_book_catalogue, R.id.toolbar_back, R.id.tv_operate})
    public void onClick(View view) {
        // Calls that arrive within DoubleClick's fast-click window are ignored.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_book_catalogue:
                Intent intent;
                String grade = "";
                try {
                    // An empty grade is kept if the config read throws, and then only the book
                    // name decides the route.
                    grade = AppConfig.get("user_grade_name", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A grade name containing 中考, or a book name containing 专项, 模拟 or "!", opens the
                // training screen; all others open the catalogue screen.
                if (grade.contains("中考") || book.getsBookName().contains("专项")
                        || book.getsBookName().contains("模拟") || book.getsBookName().contains("!")) {
                    intent = new Intent(this, BookTrainActivity.class);

                } else {
                    intent = new Intent(this, BookCatalogueActivity.class);
                }
                intent.putExtra("BookCatalogue", bookCatalogue);
                intent.putExtra("Book", book);

                startActivity(intent);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_operate:
                // The visible label is the only state check here, so every place that changes the
                // label also changes what the next press does.
                String operteText = operateTextView.getText().toString();
                // The in-use, downloading and unzipping labels make the button inert.
                if ("已用".equals(operteText) || "下载中".equals(operteText) || "解压中".equals(operteText)) {
                    return;
                } else if ("下载".equals(operteText) || "更新".equals(operteText)) {
                    // Stops before starting anything when VToast.neterro reports a network
                    // problem.
                    if (VToast.neterro(this)) {
                        return;
                    }
                    // A download or update starts when the book's state is 1 or no book is
                    // downloading (id 0); the ring and label are switched at once instead of
                    // waiting for the first progress event.
                    if (1 == book.getState() || app.getDownBkId() == 0) {
                        presenter.operateBook(book);
                        loading.setVisibility(View.VISIBLE);
                        loading.setPercent(0);
                        operateTextView.setText("下载中");
                        operateTextView.setTextColor(getResources().getColor(R.color.white));
                        operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
                    } else {
                        // Otherwise the toast says whether this book or a different one is already
                        // downloading.
                        if (book.getiQBankId() == app.getDownBkId()) {
                            VToast.showShort("书本正在下载，待完成后再试");
                        } else {
                            VToast.showShort("你还有其它书本正在下载中，待完成后再试");
                        }
                        return;
                    }
                } else {
                    // Any other label, such as 使用, is handed straight to the presenter.
                    presenter.operateBook(book);
                }
                break;
        }
    }

    /**
     * Builds "label + value" text in two colours: the primary colour covers the label except its
     * last character, and the tertiary colour covers the value. For "版本：" plus "v2" that is index
     * 0 to 2 for the label and 3 to 5 for the value.
     */
    private SpannableString getText(String t1, String t2) {
        SpannableString spannableString = new SpannableString(t1 + t2);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_primary)), 0,
                t1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_tertiary)),
                t1.length(), (t1 + t2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Presenter callback after the book is switched to: shows the in-use state, flags a refresh
     * and sets change so the screen closes with RESULT_OK.
     */
    @Override
    public void init(Book book) {
        this.book = book;
        change = true;
        operateTextView.setText("已用");
        imgBookUsed.setVisibility(View.VISIBLE);
        operateTextView.setTextColor(getResources().getColor(R.color.white));
        operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
        AppContext.appContext().setRefresh(true);
        // The event is sticky, so subscribers registered after this screen closes still receive
        // it.
        EventBus.getDefault().postSticky(new ChangeBookEvent());
        finish();
    }

    @Override
    public void down(BookDownload bookDownload) {
        try {
            // Events for other books are ignored, since the service notifies all listeners.
            if (bookDownload.getBookId()==book.getiQBankId()) {
                if (bookDownload.getState() == 0) {// 开启任务失败
                    VToast.showShort(bookDownload.getErrorMsg());
                    loading.setVisibility(View.GONE);
                    loading.setPercent(0);
                    operateTextView.setText("下载");
                    operateTextView.setBackgroundResource(R.drawable.shape_blue_solid_10dp_corner);
                    operateTextView.setTextColor(getResources().getColor(R.color.white));
                } else if (bookDownload.getState() == 1) {// 书本下载中
                    loading.setVisibility(View.VISIBLE);
                    // Progress is now out of total as a whole percent: 512 of 2048 bytes gives
                    // (int) 25.0 = 25.
                    loading.setPercent((int) (bookDownload.getNow() * 100.0 / bookDownload.getTotal()));
                    try {
                        speed.setText(bookDownload.getSpeed());
                        speed.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    operateTextView.setText("下载中");
                    operateTextView.setTextColor(getResources().getColor(R.color.white));
                    operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
                } else if (1 == bookDownload.getUnZipResult()) {// 书本解压中
                    speed.setVisibility(View.GONE);
                    VToast.showShort("书本努力解压中，请稍后");
                    loading.setVisibility(View.VISIBLE);
                    loading.setPercent((int) (bookDownload.getNow() * 100.0 / bookDownload.getTotal()));
                    operateTextView.setText("解压中");
                    operateTextView.setTextColor(getResources().getColor(R.color.white));
                    operateTextView.setBackgroundResource(R.drawable.shape_grey_solid_10dp_corner1);
                } else {
                    speed.setVisibility(View.GONE);
                    // 下载完解压完成
                    book = presenter.getBookState(book);
                    loading.setVisibility(View.GONE);
                    if (book.getState() == 1) {
                        operateTextView.setText("使用");
                        operateTextView.setBackgroundResource(R.drawable.shape_yellow_solid_10dp_corner);
                        operateTextView.setTextColor(getResources().getColor(R.color.color_use));
                    } else if (book.getState() == 2 || book.getState() == 3) {
                        operateTextView.setText("更新");
                        operateTextView.setBackgroundResource(R.drawable.shape_blue_stroke_grey_solid_10dp_corner);
                        operateTextView.setTextColor(getResources().getColor(R.color.text_color_primary));
                    }
                    layoutBookInfo.setVisibility(View.VISIBLE);
                    QuestionBankDao dao = new QuestionBankDao(this, book.getiQBankId());
                    String url = dao.getBookCatalogue();
                    // The catalogue is read as a URL-encoded JSON string and decoded here, and
                    // then counted the same way as in initViewData.
                    bookCatalogue = JsonUtil.fromUrlDecodeJson(url, BookCatalogue.class);
                    int size = 0;
                    for (int i = 0; i < bookCatalogue.getSubs().size(); i++) {
                        if (bookCatalogue.getSubs().get(i).getSubs() != null
                                && bookCatalogue.getSubs().get(i).getSubs().size() != 0) {
                            size += bookCatalogue.getSubs().get(i).getSubs().size();
                        }
                    }
                    tvBookCatalogue.setText("共" + bookCatalogue.getSubs().size() + "单元，" + size + "篇段");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((AppContext) getApplicationContext()).setContext(this);
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        super.onDestroy();
        // The service reference is null if it never connected or has disconnected, so
        // unregistering is skipped in those cases.
        if (downLoadService != null) {
            downLoadService.remove(this);
        }
        unbindService(serviceConnection);
    }

    @Override
    public void onBackPressed() {
        // The same result logic runs again inside finish(), so this call only sets the result
        // early.
        if (change) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void finish() {
        // Setting the result here covers every exit path, including init's direct finish() call.
        if (change) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void back() {
        if (change) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
