package com.velrotro.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView (a tab strip) that reports its first and last visible adapter positions.
 */
public class MyRecycleView extends RecyclerView {

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NO_POSITION until a LinearLayoutManager has laid out a row.
     */
    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : NO_POSITION;
    }
}
