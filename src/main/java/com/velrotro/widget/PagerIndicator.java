/*
 * Horizontal strip of text tabs that stays in step with a ViewPager and underlines the current
 * tab. notifyDataSetChanged builds one TextView per title. The pager callbacks update current and
 * offset, and dispatchDraw reads those two fields to slide the underline between neighbouring tabs
 * during a swipe. select recolours the titles and scrolls the chosen tab toward the centre. A tab
 * tap only reports its index to the listener; changing the page is left to that listener.
 */
package com.velrotro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.inteface.IChangeSelect;

import java.util.List;

/**
 * Scrollable strip of page titles for a ViewPager: it follows the pager (add it as the pager's
 * OnPageChangeListener), underlines the current title, and reports a tapped title to the
 * IChangeSelect given to setview.
 */
public class PagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = Color.DKGRAY;

    /**
     * The scroll view's only child. It holds the tab TextViews in title order, so a child's index
     * equals its page position.
     */
    private final LinearLayout strip;
    private final Paint paint = new Paint();
    private IChangeSelect changeSelect;
    /**
     * The page whose tab the underline starts from; offset (0..1) is how far the underline has
     * moved toward the next tab.
     */
    private int current;
    private float offset;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        paint.setColor(COLOR_SELECTED);
    }

    /**
     * Rebuilds the titles; the first is selected.
     */
    public void notifyDataSetChanged(List<String> titles) {
        strip.removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeSelect != null) {
                        // Reports the position captured for this tab; with no listener set, the
                        // tap does nothing.
                        changeSelect.change(position);
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Selecting 0 also resets the underline. With an empty list, getChildAt(0) is null, so
        // nothing scrolls and no underline is drawn.
        select(0);
    }

    public void setview(IChangeSelect changeSelect) {
        this.changeSelect = changeSelect;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While moving between two pages, position is the left page and positionOffset runs from 0
        // to 1, so the underline moves toward the next tab.
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void select(int position) {
        current = position;
        offset = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab sits in the middle. For example, a tab with left 400 and width
            // 100 in a 300 px wide strip scrolls to 300. The scroll view clamps values outside its
            // scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The underline is drawn after the children so it lies over the titles.
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(current);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(current + 1);
        if (next != null && offset > 0) {
            // Interpolates both edges linearly. With the current tab at 0..100, the next at
            // 100..180 and offset 0.5, the line spans 50..140.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // A 3 dp bar along the bottom edge.
        canvas.drawRect(left, getHeight() - dp(3), right, getHeight(), paint);
    }

    private int dp(int value) {
        // Converts dp to px, rounding to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
