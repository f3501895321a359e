/*
 * Declares the About screen's view, which receives a version string, and an empty presenter
 * contract.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.presenter.IBasePresenter;

public interface AboutContract {

    interface View {

        void setVersion(String version);
    }

    interface Presenter extends IBasePresenter {

    }
}
