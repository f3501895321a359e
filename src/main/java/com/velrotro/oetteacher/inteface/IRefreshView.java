/*
 * Generic view contract refreshed with a single value of type T.
 */
package com.velrotro.oetteacher.inteface;

public interface IRefreshView<T> {
    void refreshView(T t);
}
