/*
 * Base view contract for showing or hiding a loading dialog and showing toast messages.
 */
package com.velrotro.oetteacher.inteface;

public interface IBaseView {
    void dismissLoadDialog();
    void showLoadDialog();
    void showToast(String msg);
}
