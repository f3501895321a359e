/*
 * Shows a scenario-answer section for a list of ScoreDetail entries: two labels built from a
 * count, the average score, a play-or-download button for the first entry's recording, and one
 * DView row per entry with its question and its '/'-separated answers. All playback and
 * downloading goes through the IPlay given to setText, and this view passes itself as the
 * IPlay.IPlayOver callback, so over() clears the highlighted view, fail() cancels the next
 * highlight and percent(100) turns the download button into a play button. The field ip is set
 * only in setText, and every handler that uses it is attached there or later.
 */
package com.velrotro.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.IPlay;
import com.velrotro.oetteacher.model.db.parsebean.bean.ScoreDetail;
import com.velrotro.oetteacher.util.FullyLinearLayoutManager;
import com.velrotro.oetteacher.util.NoAlphaItemAnimator;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.NumberUtil;

import java.io.File;
import java.util.List;

public class SceneView extends LinearLayout implements IPlay.IPlayOver {
    private TextView sence, sc;
    private TextView title;
    private TextView tvScore;
    private ImageView ivPlay;
    private RecyclerView rclist;
    private Context context;
    /**
     * Entries from the last setText call; read by the adapter, by each DView's source loop, and by
     * percent() for the first entry's path.
     */
    private List<ScoreDetail> scores;
    /**
     * The view most recently highlighted by a click or a preselected answer; over() deselects only
     * this one.
     */
    private View view;
    private Adapter adapter;
    private IPlay ip;
    private LinearLayout parent;

    public SceneView(Context context) {
        super(context);
        init(context);
    }

    public SceneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SceneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates view_scene with this as root, so the layout's children become children of this
     * LinearLayout, then caches the child views the setters fill.
     */
    private void init(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_scene, this);
        sence = (TextView) v.findViewById(R.id.sencetv);
        sc = (TextView) v.findViewById(R.id.sc);
        title = (TextView) v.findViewById(com.xh.view.R.id.title);
        tvScore = (TextView) v.findViewById(R.id.score);
        ivPlay = (ImageView) v.findViewById(R.id.iv_play);
        // tvScore is looked up twice; this second lookup of R.id.tv_score is the one the field
        // keeps and setText writes to.
        tvScore = (TextView) v.findViewById(R.id.tv_score);
        parent = (LinearLayout) v.findViewById(R.id.parent);
    }

    /**
     * Sets rclist up as a vertical list with a divider and NoAlphaItemAnimator; rclist must
     * already refer to a RecyclerView, since it is dereferenced directly.
     */
    private void initWorkRecycle() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclist.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(context).build());
        rclist.setItemAnimator(new NoAlphaItemAnimator());
        rclist.setLayoutManager(layoutManager);
    }

    /**
     * Both start at -2, which no adapter position (0 or above) or answer index equals, so
     * onBindViewHolder preselects no answer while they keep this value.
     */
    private int ptemp = -2;
    private int ctemp = -2;

    /**
     * count is the section total shown in both labels; ss must hold at least one entry, because
     * the average divides by ss.size() and the play button reads ss.get(0).
     */
    public void setText(String s, List<ScoreDetail> ss, IPlay ip, int count) {
        sence.setText("按情景回答（共" + count + "分）");
        sc.setText("/" + count + "分");
        this.scores = ss;
        this.ip = ip;
        if (s != null) title.setText(s);
        // Integer average of the per-entry scores: entries scoring 85 and 90 sum to 175, and 175 /
        // 2 gives 87 with the fraction dropped before NumberUtil.div is called with 10.0 and 1.
        int score = 0;
        for (ScoreDetail scord : ss) {
            score += scord.getS();
        }
        score = score / ss.size();
        tvScore.setText("" + NumberUtil.div(score, 10.0, 1));

        // Only the first entry's path drives the play button; when it is null, ivPlay keeps
        // whatever icon and listener it already had.
        final ScoreDetail sc = ss.get(0);
        if (sc.getPath() != null) {
            isself = false;
            File file = new File(sc.getPath());
            // A missing local file shows the download icon; ip.down gets this view as callback,
            // and percent(100) later swaps in the play listener.
            if (!file.exists()) {
                ivPlay.setImageResource(R.drawable.download);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) return;
                        ip.down(SceneView.this);
                    }
                });
            } else {
                ivPlay.setImageResource(R.drawable.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) return;
                        click(sc.getPath(), ivPlay);
                    }
                });
            }
        }
        // Clearing first keeps repeated setText calls from stacking rows; each entry then gets its
        // own DView.
        parent.removeAllViews();
        for (ScoreDetail s1 : scores) {
            DView dView = new DView(context);
            dView.setText(s1);
            parent.addView(dView);
        }
    }

    private boolean isself = false;

    /**
     * Binds scores to item_scene rows, the same layout DView inflates; each row's question label
     * plays the entry's local recording through the four-argument click.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene, parent, false);
            Adapter.ViewHolder viewHolder = new Adapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            final ScoreDetail q = scores.get(position);
            final int pos = position;
            holder.question.setText("问题：" + q.getCorrect() + "  ");
            holder.question.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClick.isFastDoubleClick()) return;
                    click(q.getLocal(), view, pos, -1);
                }
            });
            String r = q.getResult();
            if (r == null || "".equals(r)) {
                int count = holder.parent.getChildCount();
                if (count > 1) {
                    for (int i = 1; i < count; i++) {
                        holder.parent.removeViewAt(i);
                    }
                }

            } else {
                // Each '/'-separated part becomes its own answer row: "yes / sure" splits into
                // "yes " and " sure", shown as "·yes" and "·sure" after trim.
                String result[] = r.split("/");
                CheckView answer;
                for (int i = 0; i < result.length; i++) {
                    answer = new CheckView(context);
                    answer.setText("·" + result[i].trim());
                    answer.remove();
                    // Highlights the answer whose row and index match ptemp and ctemp, and records
                    // it as view so over() can clear it when playback ends.
                    if (ptemp == pos && i == ctemp) {
                        SceneView.this.view = answer;
                        SceneView.this.view.setSelected(true);
                    }
                    holder.parent.addView(answer);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so the adapter can be attached before setText supplies
            // data.
            if (scores == null) return 0;
            return scores.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CheckView question;
            private TextView answer;
            private LinearLayout parent;

            public ViewHolder(View itemView) {
                super(itemView);
                question = (CheckView) itemView.findViewById(R.id.question);
                parent = (LinearLayout) itemView.findViewById(R.id.parent);
                answer = (TextView) itemView.findViewById(R.id.answer);
            }
        }
    }

    /**
     * Row for one entry, inflated from item_scene into itself; setText fills it and makes its
     * question label play the entry's local recording.
     */
    private class DView extends LinearLayout {
        private CheckView question;
        private TextView answer;
        private LinearLayout parent;

        public DView(Context context) {
            super(context);
            init(context);
        }

        public DView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public DView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_scene, this);
            question = (CheckView) v.findViewById(R.id.question);
            parent = (LinearLayout) v.findViewById(R.id.parent);
            answer = (TextView) v.findViewById(R.id.answer);
        }

        public void setText(final ScoreDetail scoreDetail) {
            question.setText("问题：" + scoreDetail.getCorrect());
            question.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClick.isFastDoubleClick()) return;
                    click(scoreDetail.getLocal(), view);
                }
            });
            String r = scoreDetail.getResult();
            // Cleared on every call, so a null or empty result leaves no answer rows and a second
            // call does not duplicate them.
            parent.removeAllViews();
            if (r != null && !"".equals(r)) {
                String result[] = r.split("/");
                CheckView answer;
                for (int i = 0; i < result.length; i++) {
                    answer = new CheckView(context);
                    answer.setText("·" + result[i].trim());
                    answer.remove();
                    parent.addView(answer);
                }
            }
        }
    }

    /**
     * Raised by fail() and consumed by the next click that starts playback; while it is raised,
     * that click leaves its view unselected.
     */
    private boolean fail = false;

    /**
     * Toggles playback for one view: a selected view is deselected and ip.stop() is called;
     * otherwise ip.play starts with this as callback and, unless fail() has raised the flag by the
     * time play returns, the view is selected and remembered as view.
     */
    private void click(String url, View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            ip.stop();
        } else {
            ip.play(url, SceneView.this);
            if (fail) {
                fail = false;
                return;
            }
            SceneView.this.view = view;
            SceneView.this.view.setSelected(true);
        }
    }

    /**
     * Same toggle as the two-argument click; position and child do not change its outcome.
     */
    private void click(String url, View view, int position, int child) {
        if (view.isSelected()) {
            view.setSelected(false);
            ip.stop();
        } else {
            ip.play(url, SceneView.this);
            if (fail) {
                fail = false;
                return;
            }
            SceneView.this.view = view;
            SceneView.this.view.setSelected(true);
        }
    }

    /**
     * Playback finished: clears the highlight on the last remembered view, if there is one.
     */
    @Override
    public void over() {
        if (view != null)
            view.setSelected(false);
    }

    @Override
    public void fail() {
        fail = true;
    }

    /**
     * Download progress; only 100 acts, switching ivPlay to the play icon with a listener that
     * reads the first entry's path from scores at click time.
     */
    @Override
    public void percent(int value) {
        if (100 == value) {
            try {
                ivPlay.setImageResource(R.drawable.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) return;
                        click(scores.get(0).getPath(), ivPlay);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
