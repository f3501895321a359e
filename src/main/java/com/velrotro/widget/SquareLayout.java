/*
 * A RelativeLayout that measures itself as a square whose side is the width it would get from its
 * parent, and lays its children out in that square.
 */
package com.velrotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
   // With 0 as the default, an AT_MOST or EXACTLY spec gives its own size and UNSPECIFIED gives 0,
   // so a width limit of 300 with height 500 yields a 300×300 square.
   setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
     getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // the measured width is used for both dimensions to keep the layout square
        int widthMeasureMode = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureMode, widthMeasureMode);
    }
}
