/*
 * Receives broadcasts and acts on their action string. A connectivity change recomputes whether
 * Wi‑Fi or mobile data is connected and stores that flag on the application object. Two other
 * actions call finish on that object. The application object is looked up on the first broadcast
 * and cached in a field, so later broadcasts reuse it.
 */
package com.velrotro.oetteacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrotro.oetteacher.AppContext;

public class NetReceiver extends BroadcastReceiver {
    private final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private final String MESSAGE= "com.xh.push.message.trans.com.velrotro.cbks";
    private AppContext app;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(app == null){
            // The cast assumes the application class is AppContext; any other application class
            // would throw ClassCastException here.
            app = (AppContext) context.getApplicationContext();
        }

        // A broadcast without an action matches no branch, so it is ignored.
        if(action == null || app == null){
            return;
        }

        if(CONNECTIVITY_CHANGE.equals(action)){
            // Exceptions from the connectivity query are printed and swallowed, so the receiver
            // still returns normally.
            try {
                checkNetwork(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(MESSAGE.equals(action)){
            // push messages need no handling here
        }else if ("com.xh.launcher.exit".equals(action)){
            app.finish();
        }else if("com.zalnerex.cpvd.session.reset.success".equals(action)){
            app.finish();
        }
    }

    /**
     * Stores true when Wi‑Fi or mobile reports connected, and false otherwise. For example, with
     * Wi‑Fi down and mobile connected, the first two branches fail and the third stores true. The
     * first three branches all store the same value.
     */
    private void checkNetwork(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the stored net state is left as it was.
        if(cm == null){
            return;
        }
        NetworkInfo moblieInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected() && moblieInfo != null &&  moblieInfo.isConnected()) {

            app.setNetState(true);
        }else if(wifiInfo != null && wifiInfo.isConnected()) {

            app.setNetState(true);
        }else if(moblieInfo != null && moblieInfo.isConnected()){

            app.setNetState(true);
        }else {
            app.setNetState(false);
        }
    }


    /**
     * Exposes the connectivity action string that this receiver handles.
     */
    public String getAction() {
        return CONNECTIVITY_CHANGE;
    }
}
