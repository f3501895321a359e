/*
 * Shows one scored dialogue exercise: a title, an overall score, an audio row and one question row
 * per ScoreDetail, with each answer line drawn as a CheckView. setText must run first, because it
 * stores the score list and the IPlay player that every later click and callback reads. Tapping a
 * playable view goes through click, which asks the IPlay to play or stop and marks the tapped view
 * as selected. The player reports back through over, fail and percent: over clears the selection,
 * fail stops the view from being selected, and percent swaps the download icon for a play icon
 * once a download reaches 100.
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

public class Duihua extends LinearLayout implements IPlay.IPlayOver {

    private TextView title, tvScore, txt;

    private Context context;

    private LinearLayout parent;

    private CheckView content;

    private ImageView   ivPlay;
    private RecyclerView rclist;

    private List<ScoreDetail>          scores;
    /**
     * Player set by setText; every click handler and the download button call through it, so none
     * of them may fire before setText has run.
     */
    private IPlay                      ip;
    /**
     * The one view currently shown as playing, kept so over() can deselect it when playback ends.
     */
    private View                       view;
    /**
     * Row and answer index to reselect when adapter rows are rebound; positions and indexes start
     * at 0, so -2 matches nothing.
     */
    private int ptemp = -2, ctemp = -2;
    /**
     * Set by the fail() callback; click reads it and resets it right after calling play.
     */
    private boolean fail = false;
    private boolean isself = false;

    public Duihua(Context context) {
        super(context);
        init(context);
    }

    public Duihua(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Duihua(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates view_duihua into this layout, so every lookup below searches this view's own
     * children; the title id comes from a different R class than the rest.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_duihua, this);
        title = (TextView) view.findViewById(com.xh.view.R.id.title);
        tvScore = (TextView) view.findViewById(R.id.score);
        txt = (TextView) view.findViewById(R.id.txt);
        content = (CheckView) view.findViewById(R.id.content);
        content.setText("音频：   ");
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        // tvScore is looked up twice; this later assignment to tv_score is the one that stays.
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        parent = (LinearLayout) view.findViewById(R.id.parent);

    }

    /**
     * Row adapter over the shared scores list: one item_scene row per detail, with a question line
     * and one CheckView per answer.
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ScoreDetail detail = scores.get(position);
            holder.question.setText("问题：" + detail.getCorrect() + "  ");
            holder.question.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    // Passes this row's position and -1 as indexes; click does not store them, so
                    // ptemp and ctemp keep their values.
                    click(detail.getLocal(), view, position, -1);
                }
            });

            String result = detail.getResult();
            if (result != null && !"".equals(result)) {
                // Answers are slash-separated: "a / b" gives "·a" and "·b" after trimming.
                String[] split = result.split("/");
                int i = 0;
                for (String answer : split) {
                    CheckView checkView = new CheckView(context);
                    checkView.setText("·" + answer.trim());
                    checkView.remove();
                    // Restores the playing highlight on rebinding: the answer at ctemp in row
                    // ptemp is selected again and becomes the view that over() will clear.
                    if (ptemp == position && i == ctemp) {
                        Duihua.this.view = checkView;
                        Duihua.this.view.setSelected(true);
                    }
                    holder.parent.addView(checkView);
                    i++;
                }
            } else {
                // With no answers, every child except the first is removed from the end backwards,
                // so a recycled row loses answer lines left from an earlier binding.
                int childCount = holder.parent.getChildCount();
                if (childCount > 1) {
                    // keep only the first child, removing from the end
                    for (int i = childCount - 1; i >= 1; i--) {
                        holder.parent.removeViewAt(i);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return scores == null ? 0 : scores.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private CheckView question;

            private TextView answer;

            private LinearLayout parent;

            public ViewHolder(View view) {
                super(view);
                this.question = (CheckView) view.findViewById(R.id.question);
                this.parent = (LinearLayout) view.findViewById(R.id.parent);
                this.answer = (TextView) view.findViewById(R.id.answer);
            }
        }
    }

    /**
     * Gives the row list a vertical FullyLinearLayoutManager, a divider and NoAlphaItemAnimator;
     * rclist must already be assigned when this runs.
     */
    private void initWorkRecycle() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclist.addItemDecoration(new HorizontalDividerItemDecorationBase.Builder(context).build());
        rclist.setItemAnimator(new NoAlphaItemAnimator());
        rclist.setLayoutManager(layoutManager);
    }

    /**
     * Fills the widget from a score list. scores must hold at least one entry, because its size is
     * a divisor and entry 0 supplies the audio paths; mp3 is shown as text with a fixed suffix.
     */
    public void setText(String titleStr, List<ScoreDetail> scores, String mp3, final IPlay ip) {
        this.scores = scores;
        this.ip = ip;
        txt.setText(mp3 + "（共3分）");
        if (content != null) {
            title.setText(titleStr);
        }
        // The shown score is the integer mean of getS(), passed to NumberUtil.div with 10.0 and 1.
        // Sums of 70 and 71 over two entries both give a mean of 35, because Java integer division
        // drops the remainder.
        int score = 0;
        for (ScoreDetail detail : scores) {
            score += detail.getS();
        }
        tvScore.setText("" + NumberUtil.div(score / scores.size(), 10.0, 1));
        final ScoreDetail detail = scores.get(0);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                click(detail.getrPath(), content);
            }
        });
        // Only the first detail's path decides the play button. A missing file shows a download
        // icon whose click calls ip.down, and progress then arrives in percent; an existing file
        // plays directly; a null path leaves the button unchanged.
        if (detail.getPath() != null) {
            isself = false;
            if (!new File(detail.getPath()).exists()) {
                ivPlay.setImageResource(R.drawable.download);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        ip.down(Duihua.this);
                    }
                });
            } else {
                ivPlay.setImageResource(R.drawable.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        click(detail.getPath(), ivPlay);
                    }
                });
            }
        }

        // Clears earlier rows so that repeated setText calls do not stack DViews.
        parent.removeAllViews();

        for (int i = 0; i < scores.size(); i++) {
            DView dView = new DView(context);
            dView.setText(scores.get(i));
            parent.addView(dView);
        }
    }

    /**
     * A question row built without a RecyclerView, using the same item_scene layout and answer
     * splitting as the adapter but without restoring the selection.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_scene, this);
            this.question = (CheckView) view.findViewById(R.id.question);
            this.parent = (LinearLayout) view.findViewById(R.id.parent);
            this.answer = (TextView) view.findViewById(R.id.answer);
        }

        /**
         * Answer CheckViews are only ever added, so calling this twice on one DView appends a
         * second set.
         */
        public void setText(final ScoreDetail detail) {
            question.setText("问题：" + detail.getCorrect());
            question.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    click(detail.getLocal(), view);
                }
            });
            String result = detail.getResult();
            if (result != null && !"".equals(result)) {
                String[] split = result.split("/");
                for (String answer : split) {
                    CheckView checkView = new CheckView(context);
                    checkView.setText("·" + answer.trim());
                    checkView.remove();
                    parent.addView(checkView);
                }
            }
        }
    }

    /**
     * Toggles playback for a view. A selected view is deselected and ip.stop() is called;
     * otherwise ip.play starts path with this widget as listener. fail is checked right after play
     * returns, so only a fail() delivered during that call leaves the view unselected, and the
     * flag is then reset for the next attempt.
     */
    private void click(final String path, View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            ip.stop();
        } else {
            ip.play(path, this);
            if (fail) {
                fail = false;
                return;
            }
            this.view = view;
            this.view.setSelected(true);
        }
    }

    /**
     * Behaves as the two-argument click; its index parameters shadow the fields and are not
     * stored.
     */
    private void click(final String path, View view, int ptemp, int ctemp) {
        if (view.isSelected()) {
            view.setSelected(false);
            ip.stop();
        } else {
            ip.play(path, this);
            if (fail) {
                fail = false;
                return;
            }
            this.view = view;
            this.view.setSelected(true);
        }
    }


    /**
     * Playback finished: clears the highlight on the last view that click selected.
     */
    @Override
    public void over() {
        if (view != null) {
            view.setSelected(false);
        }
    }

    @Override
    public void fail() {
        fail = true;
    }

    /**
     * Download progress from ip.down. At 100 the button switches to the play icon and plays the
     * first detail's path, as setText does when the file already exists; other values change
     * nothing.
     */
    @Override
    public void percent(int progress) {
        if (100 == progress) {
            try {
                ivPlay.setImageResource(R.drawable.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        click(scores.get(0).getPath(), ivPlay);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
