package com.velrotro.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the homework detail lists; callers set the orientation.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
