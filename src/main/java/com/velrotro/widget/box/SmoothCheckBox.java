/*
 * Circular check box drawn in code. A grey outline is always drawn; once fill is above 0, a filled
 * disc scaled by fill and a white tick are drawn over it. Clicks go through the view's own
 * OnClickListener, which asks the OnClick callback for the new state and animates to it.
 * setChecked changes the state at once and either animates fill or jumps it, cancelling any
 * animation still running.
 */
package com.velrotro.widget.box;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box. A tap asks the OnClick given to setOnClick: a true answer leaves the box
 * unchecked, false checks it (without a listener a tap toggles). setChecked(checked, true) fills
 * the circle with a short animation.
 */
public class SmoothCheckBox extends View implements View.OnClickListener {

    public interface OnClick {
        /**
         * @param isChecked the state before the tap
         * @return true to leave the box unchecked
         */
        boolean click(boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    /**
     * 0 unchecked .. 1 checked; drawn scale of the filled circle.
     */
    private float fill;
    private ValueAnimator animator;
    private OnClick onClick;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Wires the click logic at construction; a later setOnClickListener call would replace
        // this listener.
        super.setOnClickListener(this);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) {
            // Cancelling first stops an earlier animation from writing fill after the new one
            // starts.
            animator.cancel();
        }
        if (animate) {
            // Starts from the current fill, not from 0 or 1, so reversing midway continues
            // smoothly, for example from 0.4 back down to 0.
            animator = ValueAnimator.ofFloat(fill, checked ? 1f : 0f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fill = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fill = checked ? 1f : 0f;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback, uncheck equals the current state, so a tap toggles the box; with a
        // callback, its answer decides.
        boolean uncheck = onClick != null ? onClick.click(checked) : checked;
        setChecked(!uncheck, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2 px inset keeps the outline inside the view's bounds.
        float radius = Math.min(cx, cy) - 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, radius / 8));
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        // Returns early so an unchecked box shows only its outline.
        if (fill <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF43A047);
        canvas.drawCircle(cx, cy, radius * fill, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        tick.reset();
        // The tick's points are fractions of the radius, so the mark scales with the view. It is
        // drawn at full size even while the disc grows, using the outline's stroke width.
        tick.moveTo(cx - radius * 0.45f, cy);
        tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        canvas.drawPath(tick, paint);
    }
}
