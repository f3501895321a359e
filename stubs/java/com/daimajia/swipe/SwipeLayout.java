/*
 * Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry here
 * serves. Written from the app's callers (WorkDetailListAdapter): a row that slides open to the
 * left to show its actions.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the first is the bottom view (the actions), kept at the right edge; the last is
 * the surface. Dragging the surface to the left pulls the bottom view in; letting go past half its
 * width opens the row, otherwise it closes. A tap on the surface of an open row closes it when
 * setClickToClose(true). open/close move at once (the smooth flag is accepted and ignored) and tell
 * the SwipeListeners only when asked to notify; an open before the first layout takes effect then.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Open, Close, Middle
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    /**
     * How far the surface is moved to the left, 0 (closed) .. the bottom view's width (open).
     */
    private int offset;
    /**
     * The row is to be open, also when it is not laid out yet.
     */
    private boolean openWanted;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    /**
     * Unlike the library, which reads its swipe attributes such as drag edge, show mode and
     * click-to-close from the layout XML, this stub passes attrs only to FrameLayout, so those
     * attributes have no effect here.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public Status getOpenStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        return offset >= dragDistance() ? Status.Open : Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        moveTo(Integer.MAX_VALUE, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveTo(0, notify);
    }

    private View bottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private View surfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        View bottom = bottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void moveTo(int target, boolean notify) {
        int old = offset;
        openWanted = target > 0 && target >= dragDistance();
        offset = Math.max(0, Math.min(dragDistance(), target));
        apply();
        if (!notify || offset == old) {
            return;
        }
        int max = dragDistance();
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (old == 0) {
                listener.onStartOpen(this);
            } else if (old == max && offset < max) {
                listener.onStartClose(this);
            }
            listener.onUpdate(this, getPaddingLeft() - offset, getPaddingTop());
            if (offset == max) {
                listener.onOpen(this);
            } else if (offset == 0) {
                listener.onClose(this);
            }
        }
    }

    private void apply() {
        View surface = surfaceView();
        View bottom = bottomView();
        if (surface != null) {
            surface.setTranslationX(-offset);
        }
        if (bottom != null) {
            bottom.setTranslationX(dragDistance() - offset);
            bottom.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View view = bottomView();
        if (view != null) {
            int end = getWidth() - getPaddingRight();
            view.layout(end - view.getMeasuredWidth(), view.getTop(), end, view.getBottom());
        }
        offset = openWanted ? dragDistance() : Math.min(offset, dragDistance());
        apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    dragging = true;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveTo((int) (startOffset + downX - ev.getX()), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float xvel = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        xvel = velocityTracker.getXVelocity();
                    }
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        listener.onHandRelease(this, xvel, 0);
                    }
                    moveTo(offset * 2 > dragDistance() ? dragDistance() : 0, true);
                    endGesture();
                    return true;
                }
                endGesture();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickToClose
                        && getOpenStatus() == Status.Open && onSurface(ev)) {
                    close(true, true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startOffset = offset;
        dragging = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
        velocityTracker.addMovement(ev);
    }

    private void endGesture() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return swipeEnabled && dragDistance() > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    private boolean onSurface(MotionEvent ev) {
        View surface = surfaceView();
        return surface != null && ev.getX() < surface.getRight() + surface.getTranslationX();
    }
}
