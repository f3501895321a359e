/*
 * Callback that reports a changed selection as an int position.
 */
package com.velrotro.oetteacher.inteface;

public interface IChangeSelect {

    void change(int pos);
}
