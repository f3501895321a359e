/*
 * A horizontal scroll view that reveals a right-side button panel when swiped. It finds the child
 * with id layout_right once and, after each changed layout, takes that child's width as the scroll
 * distance. When a touch ends it snaps fully open or closed. The panel is shifted so it tracks the
 * scroll offset, and a listener is told when a gesture starts and when the menu opens or closes.
 * The listener must be set before any touch, snap or openMenu call, because callbacks are made
 * without a null check.
 */
package com.velrotro.oetteacher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velrotro.oetteacher.R;

public class SlidingButtonView extends HorizontalScrollView {

    private LinearLayout mTextViewDelete;
    private int mScrollWidth;
    private Boolean isOpen = false;
    private Boolean once = false;
    /**
     * When false, down, move, up and cancel events are consumed without scrolling or callbacks,
     * which freezes the row in place.
     */
    private boolean scorll = true;

    private IonSlidingButtonListener mIonSlidingButtonListener;

    public void setScorll(boolean scorll) {
        this.scorll = scorll;
    }

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The child lookup runs only on the first measure, and the cached view is reused by later
        // layout and scroll callbacks.
        if (!once) {
            mTextViewDelete = (LinearLayout) findViewById(R.id.layout_right);
            once = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a layout change the row is reset to closed and the scroll range becomes the panel's
        // current width. isOpen is not reset here.
        if (changed) {
            this.scrollTo(0, 0);
            mScrollWidth = mTextViewDelete.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(!scorll){
                    return true;
                }
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(!scorll){
                    return true;
                }
                // snap the menu open or closed when the gesture ends
                changeScrollx();
                return true;
            default:
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With a panel 200 wide, scroll 0 places it at -200 and full scroll 200 places it at 0, so
        // it slides in step with the content.
        mTextViewDelete.setTranslationX(l - mScrollWidth);
    }

    public void changeScrollx() {
        // The threshold is half the panel width. With a width of 200, a release at scroll 100
        // opens the menu and a release at 99 closes it.
        if (getScrollX() >= (mScrollWidth / 2)) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            mIonSlidingButtonListener.onMenuIsClose(this);
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void openMenu() {
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }

    /**
     * Unlike openMenu and changeScrollx, closing here does not notify the listener.
     */
    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);

        void onMenuIsClose(View view);
    }


}
