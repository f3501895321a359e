/*
 * Declares one initView contract that takes the launching Intent.
 */
package com.velrotro.oetteacher.presenter;

import android.content.Intent;

public interface IBasePresenter {

    public void initView(Intent intent);
}
