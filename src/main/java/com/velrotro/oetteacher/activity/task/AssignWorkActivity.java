/*
 * Screen for picking a book section and assigning it as work. AssignWorkPresenter holds the
 * catalogue, the selection and the player state, while this activity shows them in an expandable
 * list whose adapter reports item checks and play taps back here. The view methods playMedia and
 * playNewMedia rebuild a MediaPlayer from a local file and report back through savePlayerState and
 * savePlayerPosition before redrawing. showDayChooseView opens an end-date dialog whose choice
 * goes to presenter.pushWork. finishActivity posts a PushWorkEvent and returns result code 8 to
 * the caller.
 */
package com.velrotro.oetteacher.activity.task;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.adapter.AssignWorkAdapter;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.contract.AssignWorkContract;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.PushWorkEvent;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.presenter.AssignWorkPresenter;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.ChooseEndDayDialog;
import com.velrotro.widget.HeaderView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssignWorkActivity extends BaseAct<AssignWorkContract.View, AssignWorkPresenter>
        implements AssignWorkContract.View, AssignWorkAdapter.IPlayMedia, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, ChooseEndDayDialog.IChooseEndTime {

    @Bind(R.id.tv_checked_classes)
    TextView checkedClassesTextView;
    @Bind(R.id.tv_next)
    TextView nextTextView;
    @Bind(R.id.tv_checked_section)
    TextView checkedSectionTextView;
    @Bind(R.id.expandListView)
    ExpandableListView expandListView;
    @Bind(R.id.layout_work_info)
    FrameLayout layoutWorkInfo;

    /**
     * Passed to setResult in finishActivity, so a caller that started this screen for a result can
     * tell that work was assigned.
     */
    public static final int RESULT_CODE_ASSIGN_WORK = 8;
    private AssignWorkAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the group expanded last; refreshView collapses and re-expands it so its refreshed
     * children are shown.
     */
    private int position;
    /**
     * Set in onPause only when audio was playing, so onRestart resumes only playback that this
     * activity paused itself.
     */
    private boolean play = false;

    /**
     * Keeps at most one group open: expanding a group collapses every other group. If a collapsed
     * group held the checked item, the selection is cleared with (-1,-1) and the label is rebuilt.
     * For example, with an item checked in group 1, expanding group 3 collapses group 1 and clears
     * the check.
     */
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            position = groupPosition;
            for(int i = 0;i< presenter.getBookCatalogue().getSubs().size();i++){
                if(groupPosition!= i){
                    expandListView.collapseGroup(i);
                    if(presenter.getBookCatalogue().getCheckedGroupPosition() == i){
                        presenter.saveCheckPosition(-1,-1);
                        presenter.refreshCheckedCatalogue();
                    }
                }
            }
        }
    };

    @Override
    public void initViewData() {
        AppContext.appContext().addActivity(this);
        HeaderView headerView = new HeaderView(this);
        headerView.setTitle("布置作业");
        presenter.initView(getIntent());
    }

    @Override
    public void initListView() {
        adapter = new AssignWorkAdapter(this,presenter.getBookCatalogue());
        adapter.setPlayMedia(this);
        adapter.setCheckItem(checkItem);
        expandListView.setAdapter(adapter);
        expandListView.setOnGroupExpandListener(groupExpandListener);
        // Falls back to book id 0 when the stored value cannot be read.
        int bookId = 0;
        try{
            bookId = AppConfig.get("used_book_id",0);
        }catch (Exception e){
            e.printStackTrace();
        }
        presenter.getTermRecord(bookId);
    }

    @Override
    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCheckedBookName(String text) {
        checkedClassesTextView.setText(text);
    }

    @Override
    public void refreshCheckedCatalogue(String text) {
        checkedSectionTextView.setText(text);
        // Next and the work-info panel are enabled only when the label differs from this fixed
        // prefix text; an exact match, meaning the prefix with nothing after it, disables both.
        if("指定的篇段：".equals(text)){
            nextTextView.setEnabled(false);
            layoutWorkInfo.setEnabled(false);
        }else{
            nextTextView.setEnabled(true);
            layoutWorkInfo.setEnabled(true);
        }
    }

    @Override
    public AssignWorkPresenter initPresenter() {
        return new AssignWorkPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_assign_work;
    }

    @Override
    public void playMediaClick(int groupPosition, int childPosition) {
        presenter.playMedia(groupPosition,childPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPlaying creates an idle player when none exists, so this check also works before any
        // audio has been loaded.
        if(isPlaying()){
            pauseMedia();
            play = true;
        }
    }

    @Override
    public void pauseMedia() {
        // savePlayerState(true) follows pause and false follows start, so the stored flag reads as
        // paused. An IllegalStateException from a player in the wrong state is printed, and the
        // saved state and the list are left unchanged.
        initMediaPlayer();
        try{
            mediaPlayer.pause();
            presenter.savePlayerState(true);
            refreshListView();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(play){
            restartPlayMedia();
            play = false;
        }
    }

    @Override
    public void restartPlayMedia() {
        initMediaPlayer();
        try{
            mediaPlayer.start();
            presenter.savePlayerState(false);
            refreshListView();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    public void playNewMedia(String newMedia) {
        initMediaPlayer();
        // reset only clears the current player; startPlayerMedia then releases it and creates a
        // fresh one for the file.
        mediaPlayer.reset();
        startPlayerMedia(newMedia);
    }

    @Override
    public void playMedia(String path) {
        initMediaPlayer();
        mediaPlayer.reset();
        startPlayerMedia(path);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try{
            mediaPlayer.reset();
        }catch (Exception e){
            e.printStackTrace();
        }
        presenter.resetPlayerPosition();
        refreshListView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false below makes MediaPlayer also call onCompletion, so the reset and the
        // position reset run a second time there.
        mediaPlayer.reset();
        presenter.savePlayerState(true);
        presenter.resetPlayerPosition();
        refreshListView();
        return false;
    }

    /**
     * Checks that the file exists, then releases the old player and builds a new one with
     * MediaPlayer.create, which returns null for a file it cannot prepare. Both failure paths show
     * a toast, record the state and position, and run onCompletion to reset the position and
     * redraw. The listeners are set again because create returns a new object without the ones
     * from initMediaPlayer.
     */
    private void startPlayerMedia(String path){
        try{
            File file = new File(path);
            if (!file.exists()){
                VToast.showShort("音频文件不存在或已损坏，请重新下载再试");
                presenter.savePlayerState(false);
                presenter.savePlayerPosition();
                onCompletion(mediaPlayer);
                return;
            }
            if(mediaPlayer != null){
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(AssignWorkActivity.this, Uri.fromFile(file));
            if(mediaPlayer  == null){
                VToast.showShort("音频文件不存在或已损坏，请重新下载再试");
                presenter.savePlayerState(false);
                presenter.savePlayerPosition();
                onCompletion(mediaPlayer);
                return;
            }
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.start();
            presenter.savePlayerState(false);
            presenter.savePlayerPosition();
            refreshListView();
        }catch (Exception e){
            VToast.showLong("音频文件不存在或已损坏，请重新下载再试");
            e.printStackTrace();
        }

    }

    /**
     * Lazily creates a bare player with only the completion listener, so pause, start and
     * isPlaying can be called before any file has been loaded.
     */
    private void initMediaPlayer(){
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    @Override
    public boolean isPlaying() {
        initMediaPlayer();
        return mediaPlayer.isPlaying();
    }

    @Override
    public void finishActivity() {
        EventBus.getDefault().post(new PushWorkEvent());
        setResult(RESULT_CODE_ASSIGN_WORK);
        finish();
    }

    @Override
    public void refreshView(List<TermRecord> termRecords) {
        // Records that arrive before initListView has created the adapter are ignored.
        if(adapter!= null){
            adapter.refresh(termRecords);
            expandListView.collapseGroup(position);
            expandListView.expandGroup(position);
        }
    }

    @Override
    public void showDayChooseView(List<EndTime> list) {
        String checkedClassNames = "";
        try {
            checkedClassNames = AppConfig.get("checked_class_names","");
        }catch (Exception e){
            e.printStackTrace();
        }
        ChooseEndDayDialog dialog = new ChooseEndDayDialog(this,R.style.WheelDialog,list,checkedClassNames,presenter.getCheckedSection(),0);
        // Outside touches do not dismiss the dialog; the chosen end time comes back through
        // itemOnChecked.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setChooseEndTimeListener(this);
        dialog.show();
    }

    @OnClick({R.id.toolbar_back,R.id.tv_checked_classes,R.id.tv_next})
    public void onClick(View view){
        if(DoubleClick.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_checked_classes:
                break;
            case R.id.tv_next:
                // When getAvailableDay returns true, any playing audio is paused before the
                // end-day choice.
                if(presenter.getAvailableDay()){
                    pauseMedia();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AppContext.appContext().removeActivity(this);
        // Releases the player's resources and drops the reference before super.onDestroy.
        if(mediaPlayer!= null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void itemOnChecked(EndTime endTime,int itemCheckedResId, int checkedNumber, int section) {
        // Only the end time, count and section reach the presenter; itemCheckedResId is not passed
        // on.
        presenter.pushWork(endTime,checkedNumber,section);
    }

    /**
     * Handed to the adapter in initListView. A check stores the group and child indices, rebuilds
     * the label text and redraws the list.
     */
    AssignWorkAdapter.ICheckItem checkItem = new AssignWorkAdapter.ICheckItem() {
        @Override
        public void itemChecked(int groupPosition, int childPosition) {
            presenter.saveCheckPosition(groupPosition,childPosition); //保存选中的下标位置
            presenter.refreshCheckedCatalogue();
            refreshListView();
        }
    };
}
