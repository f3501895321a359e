package com.velrotro.widget.zrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Pull-to-refresh header of a BaseZrcListView: a line of text (setTextColor) with a circle
 * (setCircleColor) that fills while refreshing. The list sets its height as it is pulled.
 */
public class SimpleHeader extends TextView {

    static final int PULL = 0;
    static final int RELEASE = 1;
    static final int REFRESHING = 2;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = PULL;
    /**
     * How far the list is pulled, in px: the header's height.
     */
    private int height;

    public SimpleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    void update(int height, int state) {
        this.state = state;
        this.height = height;
        setText(state == REFRESHING ? "正在刷新…" : state == RELEASE ? "松开立即刷新" : "下拉刷新");
        requestLayout();
    }

    int getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = Math.min(getHeight() / 4f, 8 * density);
        if (radius <= 0) {
            return;
        }
        float cx = (getWidth() - getPaint().measureText(getText().toString())) / 2f - 16 * density;
        circlePaint.setStyle(state == REFRESHING ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, getHeight() / 2f, radius, circlePaint);
    }
}
