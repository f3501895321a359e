/*
 * Collapsible panel made of a title bar, a toggle row with an icon and a label, and a content
 * block whose height is animated between zero and its natural height. The layout XML must supply
 * the child ids looked up in onFinishInflate, because onMeasure uses the content and title views
 * and nothing else sets them. Each click on the toggle row flips between expand and unExpand. Both
 * run a DropDownAnim on the panel and update the icon and label.
 */
package com.velrotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;

public class ExpandableLayout extends LinearLayout {
    private Context mContext;
    private LinearLayout mHandleView;//标题栏
    private LinearLayout mContentView;//展开内容
    /**
     * Natural content height recorded in onMeasure; both height animations grow from or shrink to
     * this value.
     */
    int mContentHeight = 0;//展开内容的高
    int mTitleHeight = 0;
    private TextView tvOpenText;
    private ImageView mIconExpand;
    private Animation animationUp;
    private Animation animationDown;


    /**
     * Starts expanded, which matches the content being made visible after inflation.
     */
    private boolean isExpand = true;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Measures the content and title once with an unspecified height to record their natural
     * heights. A zero result is measured again on the next pass; a nonzero one is never updated.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentHeight == 0) {
            mContentView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mContentHeight = mContentView.getMeasuredHeight();
        }

        if (mTitleHeight == 0) {
            mHandleView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mTitleHeight = mHandleView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandleView = (LinearLayout) findViewById(R.id.layout_title);
        LinearLayout layoutOpenOrClose = (LinearLayout) findViewById(R.id.layout_open);
        mContentView = (LinearLayout) findViewById(R.id.layout_menu);
        mIconExpand = (ImageView) findViewById(R.id.iv_open_icon);
        tvOpenText = (TextView) findViewById(R.id.tv_open_text);
        layoutOpenOrClose.setOnClickListener(new ExpandListener());
        mContentView.setVisibility(VISIBLE);

    }

    private class ExpandListener implements OnClickListener {
        public final void onClick(View v) {
            // Stops any running height animation on the panel before starting the opposite one.
            clearAnimation();
            if (!isExpand) {
                expand();
            } else {
                unExpand();
            }

        }
    }

    /**
     * Collapses over 100 ms. The animation is built once, with the content height known at that
     * time, so later changes in content height do not reach it.
     */
    public void unExpand() {
        isExpand = false;
        if (animationUp == null) {
            animationUp = new DropDownAnim(mContentView, mContentHeight, false);
            animationUp.setDuration(100);
        }
        startAnimation(animationUp);
        mIconExpand.setImageResource(R.mipmap.expand_down);
        tvOpenText.setText("展开");
    }


    public void expand() {
        if (animationDown == null) {
            animationDown = new DropDownAnim(mContentView, mContentHeight, true);
            animationDown.setDuration(100);
        }
        startAnimation(animationDown);
        // Fades the content in while its height grows.
        mContentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animalpha));
        mIconExpand.setImageResource(R.mipmap.expand_top);
        tvOpenText.setText("收起");
        isExpand = true;
    }

    public boolean getExpandStatus() {
        return isExpand;
    }

    class DropDownAnim extends Animation {
        private View view;
        private int targetHeight;
        private boolean down;

        public DropDownAnim(View view, int targetHeight, boolean down) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        /**
         * Sets the content height for this frame. With targetHeight 200 and time 0.25, expanding
         * gives 50 and collapsing gives 150; a GONE view is made visible so the growth shows.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (down) {
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = newHeight;
            view.requestLayout();
            int visibity = view.getVisibility();
            if (visibity == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Tells the animation framework that the animated view's bounds change while the animation
         * runs.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
