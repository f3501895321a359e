package com.velrotro.widget.zrc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull to refresh and load more. Pulling the top of the list down past the header
 * (setHeadable) and letting go starts the refresh listener, until setRefreshSuccess(). While load
 * more is on (startLoadMore() .. stopLoadMore()) a footer row ends the list and its coming into
 * view starts the load-more listener, until setLoadMoreSuccess(). Item clicks report positions of
 * the adapter's rows, header and footer left out.
 */
public class BaseZrcListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseZrcListView parent, View view, int position, long id);
    }

    private final int touchSlop;
    /**
     * Header height at which letting go starts a refresh.
     */
    private final int refreshHeight;
    private final TextView footer;
    private SimpleHeader header;
    private OnStartListener refreshStartListener;
    private OnStartListener loadMoreStartListener;
    private float downY;
    private float pullStartY;
    private boolean pulling;
    private boolean refreshing;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public BaseZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setText("正在加载…");
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        super.setOnScrollListener(this);
    }

    public void setHeadable(SimpleHeader header) {
        if (this.header != null) {
            removeHeaderView(this.header);
        }
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshStartListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreStartListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int row = position - getHeaderViewsCount();
                if (row >= 0 && row < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(BaseZrcListView.this, view, row, id);
                }
            }
        });
    }

    /**
     * Ends the refresh: the header closes.
     */
    public void setRefreshSuccess() {
        refreshing = false;
        pulling = false;
        if (header != null) {
            header.update(0, SimpleHeader.PULL);
        }
    }

    /**
     * Turns load more on: the footer ends the list.
     */
    public void startLoadMore() {
        loadMoreEnabled = true;
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
    }

    /**
     * Turns load more off (nothing more to load): the footer goes.
     */
    public void stopLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
        removeFooterView(footer);
    }

    /**
     * Ends one load more; the next comes when the footer is scrolled into view again.
     */
    public void setLoadMoreSuccess() {
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreEnabled && !loadingMore && !refreshing && loadMoreStartListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreStartListener != null) {
                        loadMoreStartListener.onStart();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull(ev.getY())) {
                    pulling = true;
                    pullStartY = ev.getY();
                    cancelSuper(ev);
                }
                if (pulling) {
                    int height = (int) Math.max(0, (ev.getY() - pullStartY) / 2);
                    header.update(height, height >= refreshHeight ? SimpleHeader.RELEASE : SimpleHeader.PULL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (header.getState() == SimpleHeader.RELEASE) {
                        refreshing = true;
                        header.update(refreshHeight, SimpleHeader.REFRESHING);
                        if (refreshStartListener != null) {
                            refreshStartListener.onStart();
                        }
                    } else {
                        header.update(0, SimpleHeader.PULL);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A downward drag past the touch slop, with the list scrolled to its top and no refresh
     * running.
     */
    private boolean canPull(float y) {
        return header != null && !refreshing && y - downY > touchSlop && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /**
     * Ends the list's own handling of the current gesture (no scroll, no click).
     */
    protected void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
