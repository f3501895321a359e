/*
 * Generic single-method callback that is handed one value of type T through down.
 */
package com.velrotro.oetteacher.inteface;

public interface IDownLoad<T> {
    void down(T t);
}
