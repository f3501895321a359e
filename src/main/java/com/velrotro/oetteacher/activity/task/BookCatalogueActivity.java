/*
 * Shows a book's catalogue in an expandable list and plays audio for its entries. The presenter
 * reads the intent, supplies the catalogue and book, and calls back into the refresh and play
 * methods here. The activity owns a single MediaPlayer: initMediaPlayer creates it lazily,
 * startPlayerMedia replaces it with a prepared one for each new file, and onDestroy releases it.
 * Playback state is reported to the presenter through savePlayerState and savePlayerPosition after
 * each change, followed by a list redraw. onPause and onRestart pause and resume playback through
 * the stop flag.
 */
package com.velrotro.oetteacher.activity.task;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.ExpandListViewAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.BookCatalogueContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.presenter.BookCataloguePresenter;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.HeaderView;

import java.io.File;

/**
 * <p>
 * Description: 书本目录
 * </p>
 */

public class BookCatalogueActivity extends BaseAct<BookCatalogueContract.View, BookCataloguePresenter>
        implements BookCatalogueContract.View, ExpandListViewAdapter.IPlayMedia,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    @Bind(R.id.tv_book_name)
    TextView bookNameTextView;
    @Bind(R.id.tv_book_catalogue)
    TextView bookCatalogueTextView;
    @Bind(R.id.expandListView)
    ExpandableListView expandListView;

    private BookCatalogue bookCatalogue;
    private ExpandListViewAdapter adapter;

    private MediaPlayer mediaPlayer;

    // 页面是否停止播放
    private boolean stop = false;

    ExpandListViewAdapter.ICheckItem checkItem = new ExpandListViewAdapter.ICheckItem() {

        @Override
        public void itemChecked(int groupPosition, int childPosition) {
            // bookCatalogue is the same object handed to the adapter in initListView, so writing
            // the selection into it and notifying is enough to redraw the checked row.
            bookCatalogue.setCheckedChildPosition(childPosition);
            bookCatalogue.setCheckedGroupPosition(groupPosition);
            adapter.notifyDataSetChanged();

        }
    };

    // 只保留当前展开的分组，其余分组收起
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // The loop bound is the number of groups in the catalogue; for example, expanding
            // group 2 of 4 collapses groups 0, 1 and 3.
            for (int i = 0; i < presenter.getBookCatalogue().getSubs().size(); i++) {
                if (groupPosition != i) {
                    expandListView.collapseGroup(i);

                }

            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_book_catalogue;
    }

    @Override
    public void initViewData() {
        // Paired with removeActivity in onDestroy.
        AppContext.appContext().addActivity(this);
        // 初始化Activity参数
        presenter.initView(getIntent());
        new HeaderView(this).setTitle("目录");
    }

    @Override
    public void initListView() {
        // 设置数据显示adapter
        bookCatalogue = presenter.getBookCatalogue();
        // The adapter shares bookCatalogue with this activity, and setPlayMedia lets its play
        // controls call playMediaClick, pauseMedia and isPlaying here.
        adapter = new ExpandListViewAdapter(this, bookCatalogue, presenter.getBook());
        adapter.setPlayMedia(this);
        expandListView.setAdapter(adapter);
        expandListView.setOnGroupExpandListener(groupExpandListener);
    }

    @OnClick({
            R.id.toolbar_back
    })
    public void onClick(View view) {
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.toolbar_back) {
            finish();
        }
    }

    @Override
    public void refreshListView() {
        adapter.notifyDataSetChanged();

    }

    @Override
    public void refreshBookName(String name) {
        bookNameTextView.setText(name);
    }

    @Override
    public void refreshBookCatalogue(String catalogue) {
        bookCatalogueTextView.setText(catalogue);

    }

    @Override
    public void setProgressBarIndex(final int groupPosition, final int childPosition) {
        // Progress is only drawn inside an expanded group, so calls for a collapsed group do
        // nothing.
        if (expandListView.isGroupExpanded(groupPosition)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after onDestroy has released and nulled the player, so
                    // every reference is checked again at run time.
                    if (adapter != null && mediaPlayer != null && expandListView != null) {
                        try {
                            // The cast makes the division fractional: 30000 ms played of 120000 ms
                            // gives 0.25 × 100 = 25.0. Any exception from the player is printed
                            // and the group is still redrawn.
                            adapter.setProgress((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 收起再展开以刷新进度显示
                        expandListView.collapseGroup(groupPosition);
                        expandListView.expandGroup(groupPosition);
                    }
                }
            });
        }
    }

    @Override
    public BookCataloguePresenter initPresenter() {
        return new BookCataloguePresenter();
    }

    //   =========================================声音播放界面==============================================


    @Override
    public void playMediaClick(int groupPosition, int childPosition) {
        presenter.playMedia(groupPosition, childPosition);
    }

    @Override
    public void pauseMedia() {
        // On a freshly made, unprepared player, pause throws IllegalStateException; it is caught,
        // so no state is saved and the list is not redrawn.
        initMediaPlayer();
        try {
            mediaPlayer.pause();
            presenter.savePlayerState(true);
            refreshListView();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseMedia();
            stop = true;
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaPlayer != null && stop) {
            restartPlayMedia();
            stop = false;
        }
    }

    @Override
    public void restartPlayMedia() {
        initMediaPlayer();
        try {
            mediaPlayer.start();
            presenter.savePlayerState(false);
            refreshListView();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playNewMedia(String path) {
        // Unlike playMedia, this first makes sure a player exists; playMedia needs one already, or
        // reset fails on null.
        initMediaPlayer();
        mediaPlayer.reset();
        startPlayerMedia(path);
    }

    @Override
    public void playMedia(String path) {
        mediaPlayer.reset();
        startPlayerMedia(path);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // startPlayerMedia can pass through here while mediaPlayer is null, so the reset is
        // guarded and the presenter and list are still reset.
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.resetPlayerPosition();
        refreshListView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes Android call onCompletion afterwards, so the player is reset a
        // second time and the position reset again.
        mediaPlayer.reset();
        presenter.savePlayerState(true);
        presenter.resetPlayerPosition();
        refreshListView();

        return false;
    }


    private void startPlayerMedia(String path) {
        try {
            File file = new File(path);
            // A missing file is reported, the state and position are saved, and the completion
            // path clears the display instead of playing.
            if (!file.exists()) {
                VToast.showShort("音频文件不存在或已损坏，请重新下载再试");
                presenter.savePlayerState(false);
                presenter.savePlayerPosition();
                onCompletion(mediaPlayer);
                return;
            }
            // create returns a prepared player or null. It replaces the field, so the old player
            // is released first and the listeners are set again on the new instance.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(BookCatalogueActivity.this, Uri.fromFile(file));
            // create returns null when the file cannot be prepared; onCompletion then runs with a
            // null player, and its guarded reset absorbs the failure.
            if (null == mediaPlayer) {
                VToast.showShort("音频文件不存在或已损坏，请重新下载再试");
                presenter.savePlayerState(false);
                presenter.savePlayerPosition();
                onCompletion(mediaPlayer);
                return;
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // The player from create is already prepared, so start can follow directly without a
            // prepare call.
            mediaPlayer.start();
            presenter.savePlayerState(false);
            presenter.savePlayerPosition();
            refreshListView();
        } catch (Exception e) {
            // Failures caught here only show a message and print the trace; no player state is
            // saved and the list is not redrawn.
            showToast("音频文件不存在或已损坏，请重新下载再试");
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
        // The player made here is unprepared and gets only the completion listener; the error
        // listener is set when startPlayerMedia replaces it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    @Override
    public boolean isPlaying() {
        initMediaPlayer();
        // A player just made by initMediaPlayer reports false, so the adapter sees "not playing"
        // before any audio was started.
        return mediaPlayer.isPlaying();
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        if (null != mediaPlayer) {
            // Nulling after release makes pending progress runnables and later onPause calls skip
            // the player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
