/*
 * Shows one speaking item from a ScoreDetail: two labels built from c, the score, the question
 * text, an answer label that plays getrPath(), a play-or-download button for getPath(), and minus
 * and plus buttons that call ip.addScore(false) and ip.addScore(true). Playback and downloads go
 * through the IPlay passed to setText, with this view as the IPlay.IPlayOver callback: over()
 * deselects the last played view, fail() keeps the next click from selecting, and percent(100)
 * turns the download button into a play button.
 */
package com.velrotro.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.inteface.IPlay;
import com.velrotro.oetteacher.model.db.parsebean.bean.ScoreDetail;
import com.velrotro.utils.DoubleClick;
import com.velrotro.utils.NumberUtil;

import java.io.File;

public class TalkView extends LinearLayout implements IPlay.IPlayOver {
    private TextView talk, tc;
    private Context context;
    private SuperTextView tvPlus;
    private TextView question;
    private ImageView ivPlay;
    private TextView tvScore;
    private CheckView answer;
    private ScoreDetail score;
    private IPlay ip;
    private SuperTextView tvReduce;

    public TalkView(Context context) {
        super(context);
        init(context);
    }

    public TalkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates view_talk with this as root, so the layout's children become children of this view,
     * and caches the views setText fills.
     */
    private void init(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_talk, this);
        talk = (TextView) v.findViewById(R.id.talktv);
        tc = (TextView) v.findViewById(R.id.tc);
        question = (TextView) v.findViewById(R.id.question);
        ivPlay = (ImageView) v.findViewById(R.id.iv_play);
        tvScore = (TextView) v.findViewById(R.id.tv_score);
        tvReduce = (SuperTextView) v.findViewById(R.id.tv_reduce);
        tvPlus = (SuperTextView) v.findViewById(R.id.tv_plus);
        answer = (CheckView) v.findViewById(R.id.answer);
    }

    /**
     * Overwrites only the score label that the four-argument setText derives from getS(); nothing
     * else is rebound.
     */
    public void setText(String s) {
        tvScore.setText(s);
    }

    /**
     * With flag false both score buttons are hidden; their listeners are still attached below, but
     * GONE views take no clicks.
     */
    public void setText(final ScoreDetail s, IPlay ip, int c, boolean flag) {
        talk.setText("说话（共" + c + "分）");
        tc.setText("/" + c + "分");
        if (!flag) {
            tvReduce.setVisibility(GONE);
            tvPlus.setVisibility(GONE);
        }
        this.score = s;
        this.ip = ip;
        // getS() is passed to NumberUtil.div with 10.0 and 1, and the result is shown as text.
        tvScore.setText(NumberUtil.div(s.getS(), 10.0, 1) + "");
        question.setText(s.getCorrect());
        // The answer label plays the separate recording from getrPath(); an exception while
        // filling it is printed and the rest of the binding still runs.
        try {
            answer.setText(s.getResult());
            answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DoubleClick.isFastDoubleClick()) return;
                    click(s.getrPath(), answer);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file;
        // A null path leaves ivPlay untouched; an existing file gets the play icon and listener, a
        // missing one the download icon, whose click asks ip to download and report progress to
        // percent().
        if (s.getPath() != null) {
            file = new File(s.getPath());
            if (file.exists()) {
                ivPlay.setImageResource(R.drawable.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) return;
                        click(s.getPath(), ivPlay);
                    }
                });
            } else {
                ivPlay.setImageResource(R.drawable.download);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DoubleClick.isFastDoubleClick()) return;
                        ip.down(TalkView.this);
                    }
                });
            }
        }

        // Each button only reports its direction to ip; the score label is not changed here.
        tvReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClick.isFastDoubleClick()) return;
                ip.addScore(false);
            }
        });
        tvPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClick.isFastDoubleClick()) return;
                ip.addScore(true);
            }
        });
    }

    /**
     * Last view selected by click; over() deselects only this one.
     */
    private View view;
    /**
     * Raised by fail() and consumed by the next click that starts playback, which then leaves its
     * view unselected.
     */
    private boolean fail = false;

    /**
     * Toggles playback: a selected view is deselected and ip.stop() is called; otherwise ip.play
     * starts with this as callback and, unless fail() has raised the flag by the time play
     * returns, the view is selected and remembered.
     */
    private void click(String url, View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            ip.stop();
        } else {
            ip.play(url, TalkView.this);
            if (fail) {
                fail = false;
                return;
            }
            TalkView.this.view = view;
            TalkView.this.view.setSelected(true);
        }
    }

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
     * plays the path of the ScoreDetail stored by setText.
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
                        click(score.getPath(), ivPlay);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
