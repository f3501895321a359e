/*
 * Splash view contract that checks book state and routes to login or to the next screen.
 */
package com.velrotro.oetteacher.inteface;

public interface ISplashView extends IBaseView{
    void checkCurrentBookState();

    void gotoLoginView(String way);

    void gotoNext();
}
