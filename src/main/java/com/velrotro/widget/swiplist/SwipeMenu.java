package com.velrotro.widget.swiplist;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
