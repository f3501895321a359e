/*
 * Stand-in for com.xh.view.TipToast of the xh view library (not served by any registry): shows a
 * toast; duration 0 is short, 1 long (Toast.LENGTH_SHORT / LENGTH_LONG).
 */
package com.xh.view;

import android.content.Context;
import android.widget.Toast;

public class TipToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
