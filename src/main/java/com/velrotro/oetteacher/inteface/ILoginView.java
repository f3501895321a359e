/*
 * Login view contract that redeclares IBaseView's showToast and adds a gotoNext step.
 */
package com.velrotro.oetteacher.inteface;

public interface ILoginView extends IBaseView {
    @Override
    void showToast(String text);

    void gotoNext();
}
