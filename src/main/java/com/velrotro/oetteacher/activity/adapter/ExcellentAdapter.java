/*
 * Lists student submissions for one task, showing index, name, integer average score, class and
 * upload time, and lets the teacher download and play each audio clip. One MediaManager plays a
 * single clip at a time. The adapter tracks the active row index in position, whether it plays in
 * play, and that row's button and progress ring in iv and cp. It resets them when another row
 * starts, or when playback completes or fails. Downloads are delegated to the IMediaPlayer
 * callback, and the host drives pause, resume, reset and release through onStop, onRestart, init
 * and onDestroy.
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
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestResBean;
import com.velrotro.oetteacher.model.db.parsebean.output.ShowOutput;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.MediaManager;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.CircleLoadingView;
import com.velrotro.widget.CircularMusicProgressBar;

import java.io.File;
import java.util.List;

public class ExcellentAdapter extends RecyclerView.Adapter<ExcellentAdapter.ViewHolder> {
    private Context context;
    private IMediaPlayer iMediaPlayer;
    private List<ShowOutput.Show> ts;
    private String sTaskId;
    /**
     * Index last passed to operateMedia, or -1 when no clip is active; refresh, reset and init set
     * it back to -1.
     */
    private int position = -1;
    /**
     * Controls of the row last handed to operateMedia, kept so they can be switched back to the
     * play state when playback stops or moves to another row.
     */
    private ImageView iv;
    private CircularMusicProgressBar cp;
    /**
     * Result of the last mm.play call, then flipped by pause and resume; reset alone does not
     * clear it, so its callers set it false.
     */
    private boolean play = false;
    private MediaManager mm;
    private static final String TAG = "DoListAdapter";

    public ExcellentAdapter(Context context, List<ShowOutput.Show> ts,
                            IMediaPlayer iMediaPlayer, String
                                    sTaskId) {
        this.ts = ts;

        this.context = context;
        this.iMediaPlayer = iMediaPlayer;
        this.sTaskId = sTaskId;
        mm = new MediaManager();
        // im is a field initialiser, so it is already assigned when the constructor body runs and
        // registers it with the manager.
        mm.setPlayMediaState(im);
    }

    public void refresh(List<ShowOutput.Show> ts) {
        this.ts = ts;
        // Only the active index is cleared; the player itself keeps its state, unlike init, which
        // also stops it.
        position = -1;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_excellent, parent,
                        false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int po) {
        final ShowOutput.Show s = ts.get(po);
        holder.index.setText(String.valueOf(po + 1));
        // Even rows get the darker stripe, so row 1 is #f5f4f4 and row 2 is #fafafa.
        if (po % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f4f4"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"));
        }
        holder.name.setText(s.getsStuName());
        // average score over all task results
        List<QuestResBean> qRs = s.getsTaskRes();
        // Integer mean of the result scores, e.g. 80, 90 and 75 sum to 245, and 245 / 3 gives 81;
        // no results shows 0.
        int score = 0;
        if (qRs != null && qRs.size() != 0) {
            int t = 0;
            for (QuestResBean q : qRs) {
                t += q.getS();
            }
            score = t / qRs.size();
        }
        holder.score.setText(String.valueOf(score));
        holder.cl.setText(s.getsClassName());
        int it = s.getiUploadTime();
        // The upload time is in seconds; casting to long before multiplying by 1000 avoids int
        // overflow, and zero means no time is shown.
        if (it == 0) {
            holder.time.setText("");
        } else {
            holder.time.setText(DateTimeUtil.timeMillisToString((long) it * 1000, "MM-dd HH:mm") + " " +
                    DateTimeUtil.getWeek((long) it * 1000).getCnS());
        }
        final String path = s.getsAudiofileId();
        // The loading view doubles as the download button: it stays visible when there is no audio
        // id or the clip is not yet at its local path.
        holder.imgLoading.setPercent(0);
        if (path == null || "".equals(path)) {
            holder.imgLoading.setVisibility(View.VISIBLE);
        } else {
            if (new File(getMediaLocalPath(path)).exists()) {
                holder.imgLoading.setVisibility(View.GONE);
            } else {
                holder.imgLoading.setVisibility(View.VISIBLE);
            }
        }
        holder.imgLoading.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so a download or play toggle is not triggered
                // twice.
                if (DoubleClick.isFastDoubleClick())
                    return;
                if (iMediaPlayer != null)
                    iMediaPlayer.downloadMedia(v, holder.getAdapterPosition() - 1, s);
            }
        });
        holder.play.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DoubleClick.isFastDoubleClick())
                    return;
                operateMedia(holder.getAdapterPosition() - 1,
                        getMediaLocalPath(path), holder
                                .play, holder.albumArt);
            }
        });
        // Rebinding the active row restores its pause icon and progress and re-points iv and cp at
        // this holder's views.
        if (position == po) {
            iv = holder.play;
            cp = holder.albumArt;

            if (play) {
                holder.play.setImageResource(R.mipmap.ic_pause);
                holder.albumArt.setVisibility(View.VISIBLE);
                try {
                    // Progress is sent as a percentage, e.g. 30000 of 120000 ms gives 25; a zero
                    // duration throws ArithmeticException, which is caught and reported to Bugly
                    // instead of crashing.
                    int total = mm.getDuration();
                    int current = mm.getCurrentPosition() * 100 /
                            total;
                    holder.albumArt.setValue(current,
                            total);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            } else {
                holder.play.setImageResource(R.mipmap.ic_play);
                holder.albumArt.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.play.setImageResource(R.mipmap.ic_play);
            holder.albumArt.setVisibility(View.INVISIBLE);
            // The holder that held the active controls now shows another row, so iv and cp are
            // dropped to keep later resets from changing this row.
            if (iv == holder.play) {
                iv = null;
                cp = null;
            }
        }
    }

    /**
     * Builds the local file path as the task's download directory followed by the file name taken
     * from the audio URL.
     */
    private String getMediaLocalPath(String path) {
        return FileUtil.getDownloadMediaPath
                (sTaskId) + FileUtil.getFileNameByUrl
                (path);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (ts == null)
            return 0;
        return ts.size();
    }


    /**
     * Three cases: with nothing active it starts the clip, on the same row it toggles pause and
     * resume, and on another row it resets the old controls before starting the new clip.
     */
    private void operateMedia(int po, String path,
                              ImageView iv, CircularMusicProgressBar
                                      cp) {
        XHLog.d(TAG, "po:" + po + " " +
                "path:" + path);
        if (-1 == this.position) {
            this.position = po;
            play = mm.play(context, path);
            if (!play) {
                // On failure the error callback deletes a bad file and resets state, and the full
                // redraw makes the loading view reappear wherever the file is now missing.
                im.error(path);
                notifyDataSetChanged();
            } else {
                iv.setImageResource(R.mipmap.ic_pause);
                cp.setVisibility(View.VISIBLE);
                try {
                    int total = mm.getDuration();
                    int current = mm.getCurrentPosition() * 100 /
                            total;
                    cp.setValue(current, total);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        } else if (this.position == po) {
            // same item: toggle pause/resume
            if (play) {
                mm.pauseMedia();
                play = false;
                if (iv != null)
                    this.iv.setImageResource(R.mipmap.ic_play);
                if (cp != null)
                    cp.setVisibility(View.INVISIBLE);
            } else {
                mm.restartMedia();
                play = true;
                iv.setImageResource(R.mipmap.ic_pause);
                cp.setVisibility(View.VISIBLE);
                try {
                    int total = mm.getDuration();
                    int current = mm.getCurrentPosition() * 100 /
                            total;
                    cp.setValue(current, total);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        } else {
            // another item: reset the previous one and play the new one
            if (this.iv != null)
                this.iv.setImageResource(R.mipmap.ic_play);
            if (this.cp != null)
                this.cp.setVisibility(View.INVISIBLE);
            this.position = po;
            play = mm.play(context, path);
            if (!play) {
                im.error(path);
                notifyDataSetChanged();
            } else {
                iv.setImageResource(R.mipmap.ic_pause);
                cp.setVisibility(View.VISIBLE);
                try {
                    int total = mm.getDuration();
                    int current = mm.getCurrentPosition() * 100 /
                            total;
                    cp.setValue(current, total);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }

        }
        // Stored last, after any reset of the previous controls, so the next call and reset act on
        // this row.
        this.iv = iv;
        this.cp = cp;
    }

    /**
     * Returns the last controls to the play state without touching the player.
     */
    private void reset() {
        position = -1;
        if (iv != null)
            iv.setImageResource(R.mipmap.ic_play);
        if (cp != null)
            cp.setVisibility(View.INVISIBLE);
    }

    /**
     * Playback events from MediaManager: completion and error both end with no active row and play
     * false.
     */
    private MediaManager.IPlayMediaState im = new MediaManager
            .IPlayMediaState() {
        @Override
        public void complete() {
            reset();
            play = false;
        }

        @Override
        public void error(String path) {

            // If the file exists it is treated as corrupt: a toast is shown, its content is
            // reported to Bugly, and it is deleted so it can be downloaded again; any exception
            // shows a different toast instead.
            try {
                File f = new File(path);
                if (f.exists()) {
                    VToast.showLong("文件错误");
                    CrashReport.postCatchedException(new Exception(FileUtil
                            .getContent
                                    (path)));
                    f.delete();
                }
            } catch (Exception e) {
                VToast.showLong("音频文件不存在或已损坏，请重新下载再试");
                e.printStackTrace();
            }
            reset();
            play = false;
        }

        // Playback starts only once the manager reports the clip prepared.
        @Override
        public void prepared() {
            mm.restartMedia();
        }
    };

    /**
     * Does nothing unless playing; play stays true after pausing so onRestart knows to resume.
     */
    public void onStop() {
        if (!play) {
            return;
        }
        mm.pauseMedia();
        if (iv != null)
            iv.setImageResource(R.mipmap.ic_pause);
        if (cp != null)
            cp.setVisibility(View.INVISIBLE);

    }

    /**
     * Resumes the paused clip and redraws its progress, guarding cp because the active row may
     * have been recycled.
     */
    public void onRestart() {
        if (!play) {
            return;
        }
        mm.restartMedia();
        if (iv != null)
            iv.setImageResource(R.mipmap.ic_pause);
        if (cp != null)
            cp.setVisibility(View.VISIBLE);
        try {
            int total = mm.getDuration();
            int current = mm.getCurrentPosition() * 100 /
                    total;
            if (cp != null)
                cp.setValue(current, total);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Releases the manager's player; the adapter should not play after this.
     */
    public void onDestroy() {
        if (mm != null)
            mm.onDestroy();
    }

    /**
     * Fully stops the player and clears the active row, unlike refresh, which keeps the player's
     * state.
     */
    public void init() {
        play = false;
        mm.stopMedia();
        position = -1;
        if (iv != null)
            iv.setImageResource(R.mipmap.ic_play);
        if (cp != null)
            cp.setVisibility(View.INVISIBLE);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.index)
        TextView index;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.paly)
        public ImageView play;
        @Bind(R.id.score)
        TextView score;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.img_loading)
        public CircleLoadingView imgLoading;
        @Bind(R.id.album_art)
        CircularMusicProgressBar albumArt;
        @Bind(R.id.cl)
        TextView cl;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Implemented by the host to fetch a submission's audio when its loading view is tapped.
     */
    public interface IMediaPlayer {
        void downloadMedia(View view, int po, ShowOutput.Show show);
    }
}
