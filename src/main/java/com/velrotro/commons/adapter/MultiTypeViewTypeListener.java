/*
 * Reports an item's view type, which BaseMultiTypeFactoryAdapter uses to choose its row layout.
 */
package com.velrotro.commons.adapter;

/**
 * 类说明：用于返回adapter中多类型时决定不同额视图模块
 */
public interface MultiTypeViewTypeListener {
    int getType();
}
