package com.velrotro.oetteacher.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists nested in a scrolling page. With a wrap_content RecyclerView it
 * measures all its items (auto-measure), so the list takes its full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
