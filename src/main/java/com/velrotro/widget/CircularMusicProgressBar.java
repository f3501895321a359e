package com.velrotro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image (album art) ringed by the playback progress of the track.
 */
public class CircularMusicProgressBar extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;
    private int duration;

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E88E5);
    }

    /**
     * @param percent  played share of the track, 0..100
     * @param duration length of the track in ms
     */
    public void setValue(int percent, int duration) {
        this.percent = Math.max(0, Math.min(100, percent));
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (duration <= 0) {
            return;
        }
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 15f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
    }
}
