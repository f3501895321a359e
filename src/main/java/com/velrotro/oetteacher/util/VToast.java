/*
 * Shows toasts through the shared application context. When the network is reported down, it shows
 * a throttled dialog offering to open an external network-check app.
 */
package com.velrotro.oetteacher.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xh.view.TipDialogHelper;
import com.xh.view.TipToast;
import com.xh.view.XHAlertDialog;
import com.velrotro.oetteacher.AppContext;

/**
 * Toast统一管理类
 */
public class VToast {

    /**
     * Holds the time of the last dialog attempt by neterro and is shared across all callers. It
     * starts at 0, so the first call is never throttled.
     */
    private static long now;

    public static void showShort(String msg){
        try {
            TipToast.showToast(AppContext.appContext(),msg,0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same as showShort except the duration flag passed is 1 instead of 0. Any exception from the
     * toast is printed and swallowed.
     */
    public static void showLong(String msg){
        try {
            TipToast.showToast(AppContext.appContext(),msg,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the network is reported down, even when the dialog is skipped by
     * throttling, a null context or an exception. Otherwise it returns false and shows nothing.
     */
    public static boolean neterro(final Context context){
        if(!AppContext.appContext().isNetState()){
            try{
            // ignore repeated calls within 500 ms
            if(System.currentTimeMillis() - 500 < now){
                return true;
            }
            now = System.currentTimeMillis();
            // The context is cast to Activity, so a non-Activity context throws here and is caught
            // below. The timestamp has already been updated by then.
            if (context != null) {
                TipDialogHelper.showNoTitleDialog((Activity) context,"网络请求失败，是否去检查网络连接。"
                        , null, null, new XHAlertDialog.DialogActionListener() {
                            @Override
                            public void onPositiveAction(Dialog dialog) {
                                dialog.dismiss();
                                    // The external app is looked up by package name at click time.
                                    // If it is not installed, a toast is shown instead, and the
                                    // new-task flag lets the launch start from any context.
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.xh.assist");

                                        if (intent == null) {
                                            TipToast.showToast(context, "没有安装网络检查工具", 0);
                                        } else {
                                            Bundle bundle = new Bundle();
                                            intent.putExtras(bundle);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }

                            }

                            @Override
                            public void onNegativeAction(Dialog dialog) {
                                dialog.dismiss();
                            }
                            @Override
                            public void onReportAction(Dialog dialog) {
                            }
                        });
            }

            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

}
