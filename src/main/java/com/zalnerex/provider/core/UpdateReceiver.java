/*
 * Clears CPVDUserData's cache whenever any broadcast reaches this receiver, without reading the
 * intent's contents.
 */
package com.zalnerex.provider.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnerex.provider.core.db.CPVDUserData;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CPVDUserData.clearCache();
    }
}
