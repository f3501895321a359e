/*
 * Compound view for one spoken-reading result: it shows the total marks, the scored text in a
 * CheckView, and a button that either plays the recording or starts its download. setText must run
 * before any tap, since it stores the ScoreDetail and the IPlay that every click uses. A tap on
 * the text plays score.getLocal() and a tap on the button plays score.getPath(). As IPlayOver it
 * gets the player's callbacks: over clears the playing view's selected state, fail flags a failure
 * so that view is not marked as playing, and 100 percent swaps the download icon for play.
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

public class ReadView extends LinearLayout implements View.OnClickListener, IPlay.IPlayOver {
    private TextView read, rc;
    private Context context;
    private ImageView ivPlay;
    private CheckView content;
    private ScoreDetail score;
    private IPlay ip;
    private TextView tvScore;
    /**
     * View currently playing, cleared by over().
     */
    private View view;
    /**
     * Set by fail() and consumed by the next click.
     */
    private boolean fail = false;


    public ReadView(Context context) {
        super(context);
        init(context);
    }

    public ReadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_read, this);
        read = (TextView) view.findViewById(R.id.readtv);
        rc = (TextView) view.findViewById(R.id.rc);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        content = (CheckView) view.findViewById(R.id.content);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        content.setOnClickListener(this);
    }

    public void setText(final ScoreDetail score, final IPlay ip, int totalScore) {
        read.setText("朗读（共" + totalScore + "分）");
        rc.setText("/" + totalScore + "分");
        this.score = score;
        this.ip = ip;
        tvScore.setText("" + NumberUtil.div(score.getS(), 10.0, 1));
        content.setText(score.getCorrect());
        // Without a recording path the button keeps its layout image and gets no listener, so only
        // the text can play.
        if (null == score.getPath()) return;
        if (new File(score.getPath()).exists()) {
            ivPlay.setImageResource(R.drawable.iv_play);
            ivPlay.setOnClickListener(this);
        } else {
            ivPlay.setImageResource(R.drawable.download);
            // A missing file turns the button into a download trigger; progress comes back through
            // percent().
            ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    ip.down(ReadView.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (null == v) return;
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.content:
                click(score.getLocal(), v);
                break;
            case R.id.iv_play:
                click(score.getPath(), v);
                break;
        }
    }

    @Override
    public void over() {
        if (null != view) view.setSelected(false);

    }

    @Override
    public void fail() {
        fail = true;
    }

    @Override
    public void percent(int percent) {
        // Only completion matters here: after it, a tap on the button plays through onClick.
        if (100 == percent) {
            try {
                ivPlay.setImageResource(R.drawable.iv_play);
                ivPlay.setOnClickListener(ReadView.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void click(String path, View v) {
        // A second tap on a selected view stops playback, so the selected state marks what is
        // playing.
        if (v.isSelected()) {
            v.setSelected(false);
            ip.stop();
        } else {
            ip.play(path, this);
            // When play reports failure through fail() before returning, the flag is reset and the
            // view stays unselected.
            if (fail) {
                fail = false;
                return;
            }
            view = v;
            view.setSelected(true);
        }
    }
}
