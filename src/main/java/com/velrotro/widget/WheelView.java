/*
 * Single-column picker drawn directly on a canvas. Its position is held in scroll, in px: item i
 * sits on the centre line when scroll equals i * itemHeight, and onDraw places every item relative
 * to that. Touch handling moves scroll while dragging, then on release picks an index and calls
 * select. select snaps through setSeletion and notifies the listener only if the selection
 * changed. The view's height is fixed by offset at 2 * offset + 1 rows.
 */
package com.velrotro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows the centred item with setOffset(n) items above and below it. A drag
 * settles on the nearest item and a tap on a visible item centres it; the listener then hears
 * onSelected(offset + item index, item).
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 40 dp converted to px and truncated; every position calculation multiplies or divides by it.
     */
    private final int itemHeight;
    /**
     * Vertical movement up to this many px counts as a tap, not a drag.
     */
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    /**
     * Rows shown on each side of the centre row; the same number is added to the index reported to
     * the listener.
     */
    private int offset = 1;
    private int selection;
    /**
     * Distance the list is scrolled, in px; item i is centred at i * itemHeight.
     */
    private float scroll;
    private float downY;
    /**
     * The scroll value at the moment the finger went down; a drag sets scroll from it plus the
     * finger's travel.
     */
    private float downScroll;
    private boolean dragging;
    private OnWheelViewListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF1E88E5);
        linePaint.setStrokeWidth(Math.max(1f, density));
    }

    /**
     * Number of items shown above and below the centred one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list are not seen, and null becomes
        // an empty list. The previous selection is then clamped to the new size.
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        setSeletion(selection);
    }

    /**
     * Centres the item at this index of the list (it may be given before the items).
     */
    public void setSeletion(int position) {
        // Negative input becomes 0. The upper clamp applies only once items exist, so an index
        // given earlier is kept until setItems clamps it.
        selection = Math.max(0, position);
        if (!items.isEmpty()) {
            selection = Math.min(selection, items.size() - 1);
        }
        scroll = selection * itemHeight;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the spec; for example, offset 2 with 40 px rows gives 200 px. The
        // width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                itemHeight * (offset * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < items.size(); i++) {
            // y is the item's vertical centre. In a 200 px view with 40 px rows and scroll 80,
            // item 2 lands at 100, the middle.
            float y = centre + i * itemHeight - scroll;
            // Skips items lying more than one row outside the view.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // No item is highlighted while dragging, because the selection is updated only on
            // release.
            textPaint.setColor(i == selection && !dragging ? Color.BLACK : Color.GRAY);
            // Shifts the baseline by half of ascent plus descent so the text is centred vertically
            // on y.
            canvas.drawText(items.get(i), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        canvas.drawLine(0, centre - itemHeight / 2f, getWidth(), centre - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centre + itemHeight / 2f, getWidth(), centre + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downScroll = scroll;
                dragging = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a gesture that started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up increases scroll. The value is clamped to 0..(count -
                    // 1) * itemHeight, so the list cannot move past its first or last item.
                    scroll = Math.max(0, Math.min((items.size() - 1) * itemHeight, downScroll + downY - event.getY()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap counts rows from the centre. In a 200 px view with 40 px rows, a tap at y
                // = 20 gives round(-2) = -2, two items above the current one. setSeletion then
                // clamps the result.
                int index = dragging ? Math.round(scroll / itemHeight)
                        : selection + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                dragging = false;
                select(index);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture snaps to the nearest item.
                select(Math.round(scroll / itemHeight));
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        int previous = selection;
        setSeletion(index);
        if (selection != previous && listener != null) {
            // The reported index is the selection plus offset; with offset 1, item 0 is reported
            // as 1.
            listener.onSelected(selection + offset, items.get(selection));
        }
    }
}
