/*
 * Fills the about screen with the app's own version name, which it reads from the PackageManager
 * when initView runs.
 */
package com.velrotro.oetteacher.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.contract.AboutContract;

public class AboutPresenter extends BasePresenter<AboutContract.View> implements AboutContract.Presenter {


    @Override
    public void initView(Intent intent) {
        mView.setVersion(getVersion());
    }

    /**
     * Looks up this app's own package with flags 0. If the package lookup throws
     * NameNotFoundException, it returns "unknown" instead.
     */
    private String getVersion() {
        try {
            PackageInfo packageInfo = AppContext.appContext().getPackageManager().getPackageInfo(
                    AppContext.appContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknown";
        }
    }
}
