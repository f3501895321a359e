/*
 * Lists a student's recorded answers and lets one of them at a time be played back from a
 * downloaded audio file. Each row shows the question title read from a QuestionBankDao for the
 * current bank id, a score, a submit time and a download indicator. Taps on the indicator go out
 * through IMediaPlayer. Taps on the play button go to operateMedia, which drives a single shared
 * MediaManager. The fields position, play, iv and cp hold the selected row, whether it is playing,
 * and that row's button and progress views; the listener im and the methods onStop, onRestart,
 * init and onDestroy keep them in step with the player.
 */
package com.velrotro.oetteacher.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.bugly.crashreport.CrashReport;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.output.QuestRank;
import com.velrotro.oetteacher.util.CommonUtil;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.MediaManager;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.CircleLoadingView;
import com.velrotro.widget.CircularMusicProgressBar;

import java.io.File;
import java.util.List;

public class StudentDetailAdapter extends RecyclerView.Adapter<StudentDetailAdapter.ViewHolder> {
    /**
     * Rows to show; may be null, in which case the list is empty.
     */
    private List<QuestRank> ts;
    private Context context;
    private int bkid;
    /**
     * Position of the selected row, or -1 when no row is selected.
     */
    private int position = -1;
    private String name = "";
    private String grade = "";
    private MediaManager mm;
    private QuestionBankDao dao;
    /**
     * True while the selected row's audio is meant to be playing; it stays true across onStop so
     * that onRestart can resume.
     */
    private boolean play = false;
    private IMediaPlayer iMediaPlayer;
    /**
     * Play button and progress bar of the selected row as last seen; they are cleared when their
     * holder is rebound to another row, so stale views are not updated.
     */
    private ImageView iv;
    private CircularMusicProgressBar cp;

    public StudentDetailAdapter(Context context, List<QuestRank> ts, int bkid, IMediaPlayer iMediaPlayer, String name, String grade) {
        this.ts = ts;
        this.context = context;
        this.bkid = bkid;
        this.iMediaPlayer = iMediaPlayer;
        this.name = name;
        this.grade = grade;
        mm = new MediaManager();
        // im is a field initializer, and Java runs those before the constructor body, so the
        // listener is already non-null here even though it is declared further down.
        mm.setPlayMediaState(im);
        dao = new QuestionBankDao(context, bkid);
    }

    /**
     * The DAO, name and grade are replaced only when the bank id changes; with the same id, the
     * new name and grade are ignored. The selection is cleared so that no row is drawn as
     * selected.
     */
    public void refresh(List<QuestRank> ts, int bkid, String name, String grade) {
        if (this.bkid != bkid) {
            this.bkid = bkid;
            this.name = name;
            this.grade = grade;
            dao = new QuestionBankDao(context, bkid);
        }
        this.ts = ts;
        position = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studentdetail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final QuestRank t = ts.get(position);
        String content = dao.getTitle(t.getiQuestId());
        // Rows are shaded alternately: odd positions get #fafafa and even ones get #f5f4f4.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f4f4"));
        }
        holder.unit.setText(content);

        // The score goes through CommonUtil.div with 10.0 and 1 when the grade contains 中考 or the
        // name contains 考试 or 专项训练; otherwise the raw value is shown.
        if (grade.contains("中考")||name.contains("考试")||name.contains("专项训练")){
            holder.score.setText(CommonUtil.div(t.getiAllScore(),10.0,1)+"");
        }else {
            holder.score.setText(t.getiAllScore()+"");
        }
        // A time of 0 shows an empty label. The 1000L makes the multiplication long: for a time of
        // 3,000,000 the product 3,000,000,000 would exceed the int maximum of 2,147,483,647.
        int time = t.getiAllTime();
        if (time!=0){
            long tt = time*1000L;
            holder.time.setText(DateTimeUtil.timeMillisToString(tt, "MM-dd HH:mm") + " " + DateTimeUtil.getWeek(tt).getCnS());
        }else {
            holder.time.setText("");
        }

        // The download indicator is shown when there is no file id or no local copy exists, and
        // hidden once the file is in the download folder.
        final String path = t.getaAllDetail().getsFileId();
        holder.imgLoading.setPercent(0);
        if (path == null || "".equals(path)) {
            holder.imgLoading.setVisibility(View.VISIBLE);
        } else {
            File file = new File(getMediaLocalPath(path));
            if (file.exists()) {
                holder.imgLoading.setVisibility(View.INVISIBLE);
            } else {
                holder.imgLoading.setVisibility(View.VISIBLE);
            }
        }

        // Fast repeated taps are dropped; the download itself is left to the IMediaPlayer
        // callback, if one was given.
        holder.imgLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (iMediaPlayer != null) {
                    iMediaPlayer.downloadMedia(v, holder.getAdapterPosition()-1, t);
                }
            }
        });

        holder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                String localPath = getMediaLocalPath(path);
                operateMedia(holder.getAdapterPosition()-1, localPath, holder.playIv, holder.albumArt);
            }
        });

        // Views are recycled, so rebinding must restore the selected row's state: that row
        // registers its views again in iv and cp, and shows stop and progress while playing.
        if (StudentDetailAdapter.this.position == position) {
            iv = holder.playIv;
            cp = holder.albumArt;
            if (play) {
                holder.playIv.setImageResource(R.mipmap.stop_l_white);
                holder.albumArt.setVisibility(View.VISIBLE);
                try {
                    int max = mm.getDuration();
                    int mCurrentPosition = mm.getCurrentPosition();

                    // Progress is a whole percent of the duration; for example, 30000 of 60000
                    // gives 50. A duration of 0 throws, and the exception is caught and reported
                    // to CrashReport.
                    int now = mCurrentPosition * 100 / max;

                    holder.albumArt.setValue(now, max);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            } else {
                holder.playIv.setImageResource(R.mipmap.play_l_white);
                holder.albumArt.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.playIv.setImageResource(R.mipmap.play_l_white);
            holder.albumArt.setVisibility(View.INVISIBLE);
            // A recycled holder that used to show the selected row must stop being the tracked
            // one.
            if (iv == holder.playIv) {
                iv = null;
                cp = null;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (ts == null) {
            return 0;
        }
        return ts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.unit)
        TextView unit;
        @Bind(R.id.play_iv)
        ImageView playIv;
        @Bind(R.id.score)
        TextView score;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.img_loading)
        public CircleLoadingView imgLoading;
        @Bind(R.id.album_art)
        CircularMusicProgressBar albumArt;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 下载界面回调
     */
    public interface IMediaPlayer {
        /**
         * Called when a row's download indicator is tapped, with the tapped view, a position and
         * the row's record.
         */
        void downloadMedia(View v, int position, QuestRank t);

    }

    /**
     * The local copy's location is the download folder followed by the file name taken from the
     * URL.
     */
    private String getMediaLocalPath(String url) {
        return FileUtil.getDownloadMediaPath() + FileUtil.getFileNameByUrl(url);
    }

    /**
     * 操作媒体文件
     */
    private void operateMedia(int position, String localPath, ImageView iv_play, CircularMusicProgressBar cp) {
        // Three cases: with no row selected, playback starts; on the same row, it toggles between
        // pause and resume; on another row, the old row's views are reset and the new file starts.
        if (-1 == this.position) {
            this.position = position;
            // If playback fails to start, im.error deletes a broken local file and resets the
            // selection to -1, and every row is then redrawn as idle.
            play = mm.play(context, localPath);
            if (!play) {
                im.error(localPath);
                notifyDataSetChanged();
            } else {
                iv_play.setImageResource(R.mipmap.stop_l_white);
                cp.setVisibility(View.VISIBLE);
                try {
                    int max = mm.getDuration();
                    int mCurrentPosition = mm.getCurrentPosition();

                    int now = mCurrentPosition * 100 / max;

                    cp.setValue(now, max);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        } else if (this.position == position) {
            if (play) {
                mm.pauseMedia();
                play = false;
                if (iv_play != null) {
                    iv_play.setImageResource(R.mipmap.play_l_white);
                }
                if (cp != null) {
                    cp.setVisibility(View.INVISIBLE);
                }
            } else {
                mm.restartMedia();
                play = true;
                iv_play.setImageResource(R.mipmap.stop_l_white);
                cp.setVisibility(View.VISIBLE);
                try {
                    int max = mm.getDuration();
                    int mCurrentPosition = mm.getCurrentPosition();

                    int now = mCurrentPosition * 100 / max;

                    cp.setValue(now, max);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        } else {
            // The previously selected row's views are reset before switching, because only one
            // file plays at a time.
            if (this.iv != null) {
                this.iv.setImageResource(R.mipmap.play_l_white);
            }
            if (this.cp != null) {
                this.cp.setVisibility(View.INVISIBLE);
            }
            this.position = position;
            play = mm.play(context, localPath);
            if (!play) {
                im.error(localPath);
                notifyDataSetChanged();
            } else {
                iv_play.setImageResource(R.mipmap.stop_l_white);
                cp.setVisibility(View.VISIBLE);
                try {
                    int max = mm.getDuration();
                    int mCurrentPosition = mm.getCurrentPosition();

                    int now = mCurrentPosition * 100 / max;

                    cp.setValue(now, max);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        }

        // The tapped row's views become the tracked ones whichever branch ran, including after a
        // failed start.
        this.iv = iv_play;
        this.cp = cp;
    }

    /**
     * Clears the selection and returns the tracked views to idle; the play flag is left to the
     * callers.
     */
    private void reset() {
        position = -1;
        if (iv != null) {
            iv.setImageResource(R.mipmap.play_l_white);
        }
        if (cp != null) {
            cp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Player callbacks: error and complete both end the selection, and prepared calls
     * restartMedia.
     */
    private MediaManager.IPlayMediaState im = new MediaManager.IPlayMediaState() {
        @Override
        public void error(String localPath) {
            // An existing file that failed to play has its content reported to CrashReport and is
            // deleted so it can be downloaded again. Any exception here shows the
            // missing-or-corrupt message instead.
            try {
                File file = new File(localPath);
                if (file.exists()) {
                    VToast.showLong("文件错误");
                    CrashReport.postCatchedException(new Exception(FileUtil.getContent(localPath)));
                    file.delete();
                }
            } catch (Exception e) {
                VToast.showLong("音频文件不存在或已损坏，请重新下载再试");
                e.printStackTrace();
            }
            reset();
            play = false;
        }

        @Override
        public void complete() {
            reset();
            play = false;
        }

        @Override
        public void prepared() {
            mm.restartMedia();
        }
    };

    /**
     * Pauses without clearing play, so onRestart knows to resume; does nothing if nothing is
     * playing.
     */
    public void onStop() {
        if (!play) {
            return;
        }
        mm.pauseMedia();
        if (iv != null) {
            iv.setImageResource(R.mipmap.play_l_white);
        }
        if (cp != null) {
            cp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resumes only if playback was on when onStop ran, then restores the tracked views and the
     * progress.
     */
    public void onRestart() {
        if (!play) {
            return;
        }
        mm.restartMedia();
        if (iv != null) {
            iv.setImageResource(R.mipmap.stop_l_white);
        }
        if (cp != null) {
            cp.setVisibility(View.VISIBLE);
        }
        try {
            int max = mm.getDuration();
            int mCurrentPosition = mm.getCurrentPosition();

            int now = mCurrentPosition * 100 / max;

            if (cp != null) cp.setValue(now, max);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void onDestroy() {
        if (mm != null) {
            mm.onDestroy();
        }
    }

    /**
     * Stops and releases the player and clears all selection state, leaving every row idle.
     */
    public void init() {
        play = false;
        mm.stopMedia();
        mm.onDestroy();
        position = -1;
        if (iv != null) {
            iv.setImageResource(R.mipmap.play_l_white);
        }
        if (cp != null) {
            cp.setVisibility(View.INVISIBLE);
        }
    }
}
