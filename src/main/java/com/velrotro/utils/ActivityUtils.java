/*
 * Starts an activity of a given class, letting the caller fill the Intent through a listener just
 * before it is sent.
 */
package com.velrotro.utils;

import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls,
                                     OnIntentPutListener listener) {
        final Intent intent = new Intent(context, cls);
        // Together these flags reuse an instance already in the task and finish the activities
        // above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (listener != null) {
            listener.put(intent);
        }
        context.startActivity(intent);
    }

    public interface OnIntentPutListener {
        void put(Intent intent);
    }
}
