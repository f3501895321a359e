/*
 * Draws a ring-shaped percentage indicator. setPercent clamps the value and requests a redraw.
 * onDraw paints a full light grey circle, then an arc over it that starts at the top, runs
 * clockwise and is sized to the percent.
 */
package com.velrotro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress ring: a grey track with a blue arc for setPercent(0..100).
 */
public class CircleLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPercent(int percent) {
        // Out-of-range input is clamped: 130 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side but at least 2 px. For example, a 60 px view
        // gets a 6 px stroke, and the oval is inset 6 px on each side.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
    }
}
