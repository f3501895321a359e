package com.velrotro.widget.swiplist;

/**
 * 类描述：swipe menu builder
 *
 */
public interface SwipeMenuCreator {
    /**
     * Receives the menu to fill, and the implementation adds its entries.
     */
    public void create(SwipeMenu menu);
}
