/*
 * Drives a book's catalogue screen. It reads the BookCatalogue and the Book from the Intent and
 * shows the book name and a count of units and sections. It plays section audio, preferring the
 * online path and falling back to a local file. While audio plays, a Timer pushes the playing
 * group and child positions to the view's progress bar once a second. savePlayerState starts or
 * stops that timer, and resetPlayerPosition and detach stop it. The playing item is stored in
 * bookCatalogue and compared by getPlayMediaState.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velrotro.oetteacher.contract.BookCatalogueContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.repository.BookCatalogueRepository;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: BookCataloguePresenter
 */
public class BookCataloguePresenter extends BasePresenter<BookCatalogueContract.View>
        implements BookCatalogueContract.Presenter {

    private BookCatalogue bookCatalogue;
    private int playMediaGroupIndexBackUp = -1;
    private int playMediaChildIndexBackUp = -1;
    private BookCatalogueRepository repository;
    /**
     * At most one timer exists at a time, because startTimer cancels any earlier one first.
     */
    private Timer timer;
    private Book book;

    public BookCataloguePresenter() {
        repository = new BookCatalogueRepository();
    }

    @Override
    public BookCatalogue getBookCatalogue() {
        return bookCatalogue;
    }

    @Override
    public void initView(Intent intent) {
        // Both objects come from Serializable extras named "BookCatalogue" and "Book".
        bookCatalogue = (BookCatalogue) intent.getSerializableExtra("BookCatalogue");
        book = (Book) intent.getSerializableExtra("Book");
        // A missing catalogue or a catalogue without a name closes the activity, and no view setup
        // runs.
        if(bookCatalogue == null || bookCatalogue.getName() == null){
            ((Activity)mView).finish();
            return ;
        }
        mView.refreshBookName(bookCatalogue.getName());
        mView.refreshBookCatalogue(getBookCatalogueText());
        mView.initListView();
    }

    public Book getBook(){
        return book;
    }

    @Override
    public void playMedia(int groupIndex, int childIndex) {
        int media_state = getPlayMediaState(groupIndex, childIndex);
        playMediaChildIndexBackUp = childIndex;
        playMediaGroupIndexBackUp = groupIndex;

        if (media_state == 1) {
            int catalogueId = bookCatalogue.getSubs().get(groupIndex)
                    .getSubs().get(childIndex).getId();
            String mediaPath = bookCatalogue.getSubs().get(groupIndex)
                    .getSubs().get(childIndex).getPath();
            // 优先在线
            if (mediaPath == null || "".equals(mediaPath)) {
                // 本地存在则播放本地音频
                mediaPath = repository.getMediaPathFromLocal(book.getiQBankId(), catalogueId);
            }
            // When no path is found, a toast reports that the audio does not exist and nothing
            // plays.
            if(mediaPath != null){
                mView.playMedia(mediaPath);
            }else{
                mView.showToast("音频不存在");
            }
        } else if (media_state == 2) {
            // 暂停播放
            mView.pauseMedia();
        } else if (media_state == 3) {
            int catalogueId = bookCatalogue.getSubs().get(groupIndex)
                    .getSubs().get(childIndex).getId();
            String mediaPath = bookCatalogue.getSubs().get(groupIndex)
                    .getSubs().get(childIndex).getPath();
            // 优先在线
            if (mediaPath == null || "".equals(mediaPath)) {
                // 本地存在则播放本地音频
                mediaPath = repository.getMediaPathFromLocal(book.getiQBankId(), catalogueId);
            }
            if(mediaPath != null){
                mView.playNewMedia(mediaPath);
            }else{
                mView.showToast("音频不存在");
            }
        } else {
            // 重新播放
            mView.restartPlayMedia();
        }
        mView.refreshListView();
    }

    @Override
    public void savePlayerPosition() {
        bookCatalogue.setMediaChildPosition(playMediaChildIndexBackUp);
        bookCatalogue.setMediaGroupPosition(playMediaGroupIndexBackUp);
    }

    @Override
    public void savePlayerState(boolean pause) {
        bookCatalogue.setPause(pause);
        // The timer runs only while audio is not paused.
        if (pause) {
            stopTimer();
        } else {
            startTimer();
        }

    }

    @Override
    public void resetPlayerPosition() {
        bookCatalogue.setMediaChildPosition(-1);
        bookCatalogue.setMediaGroupPosition(-1);
        // After a reset no item is playing, so progress updates stop as well.
        stopTimer();
    }

    // 1: 从头播放, 2: 暂停, 3: 播放新音频, 4: 重新播放
    private int getPlayMediaState(int groupIndex, int childIndex) {
        if (mView.isPlaying()) {
            if (groupIndex == bookCatalogue.getMediaGroupPosition() &&
                    childIndex == bookCatalogue.getMediaChildPosition()) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (groupIndex == bookCatalogue.getMediaGroupPosition() &&
                    childIndex == bookCatalogue.getMediaChildPosition()) {
                return 4;
            } else {
                return 1;
            }
        }
    }

    /**
     * Every unit is counted, including empty ones, while sections are summed only from non-empty
     * lists, e.g. units with 4, null and 5 sections give "共3单元，9篇段".
     */
    private String getBookCatalogueText() {
        if (bookCatalogue == null) {
            return "共0单元，0篇段";
        } else {
            if (bookCatalogue.getSubs() == null || bookCatalogue.getSubs().size() == 0) {
                return "共0单元，0篇段";
            } else {
                int pieces = 0;
                for (int index = 0; index < bookCatalogue.getSubs().size(); index++) {
                    if (bookCatalogue.getSubs().get(index).getSubs() != null &&
                            bookCatalogue.getSubs().get(index).getSubs().size() != 0) {
                        pieces += bookCatalogue.getSubs().get(index).getSubs().size();
                    }
                }
                return "共" + bookCatalogue.getSubs().size() + "单元，" + pieces + "篇段";
            }
        }
    }

    private void startTimer(){
        stopTimer();
        timer = new Timer();
        // The first tick runs at once and then every 1000 ms on the Timer's own thread, not the UI
        // thread. Exceptions are caught so that one failing tick does not end the Timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mView != null){
                    try {
                        mView.setProgressBarIndex(bookCatalogue.getMediaGroupPosition(),
                                bookCatalogue.getMediaChildPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        },0,1000);
    }

    @Override
    public void detach() {
        // The timer is stopped before the base detach, so no tick keeps firing after the view is
        // released.
        stopTimer();
        super.detach();
    }

    private void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
