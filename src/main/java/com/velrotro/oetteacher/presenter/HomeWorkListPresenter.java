/*
 * Presenter type for an IHomeWorkView; its getHomeData has an empty body.
 */
package com.velrotro.oetteacher.presenter;

import com.velrotro.oetteacher.inteface.IHomeWorkView;

public class HomeWorkListPresenter extends BasePresenter<IHomeWorkView> {

    public void getHomeData() {
    }
}
