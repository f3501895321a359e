/*
 * Start-up screen. It first lets XHTipView decide whether to show an update prompt; if one is
 * shown it stops there and finishes when that prompt is cancelled. Otherwise it registers with
 * AppContext's activity list and asks SplashPresenter for a URL. It then waits on the ISplashView
 * callbacks: gotoNext opens HomeActivity, and gotoLoginView shows a message that closes this
 * screen.
 */
package com.velrotro.oetteacher.activity.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.util.XHTipView;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.activity.base.BaseAct;
import com.velrotro.oetteacher.inteface.ISplashView;
import com.velrotro.oetteacher.presenter.SplashPresenter;

public class SplashActivity extends BaseAct<ISplashView,SplashPresenter> implements ISplashView {

    @Override
    public void initViewData() {
        // A true result means the update dialog took over, so registration and presenter.getUrl
        // are both skipped.
        if (XHTipView.tipUpdateDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismiss is guarded so that a failure there still reaches finish.
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        })){
            return;
        }
        AppContext.appContext().addActivity(this);
        presenter.getUrl();
    }

    @Override
    public SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void gotoNext() {
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    public void gotoLoginView(String message) {
        // Shows message in a dialog with no title. Either button dismisses it and finishes this
        // activity, and the report action does nothing; despite the method's name, no login screen
        // is opened.
        TipDialogHelper.showNoTitleDialog(this, message, null, null, new XHAlertDialog.DialogActionListener() {
            @Override
            public void onNegativeAction(Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onPositiveAction(Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onReportAction(Dialog dialog) {

            }
        });
    }

    @Override
    public void checkCurrentBookState() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the presenter's thread before super.onDestroy, matching the
        // addActivity call in initViewData.
        AppContext.appContext().removeActivity(this);
        presenter.removeThread();
        super.onDestroy();
    }


}
