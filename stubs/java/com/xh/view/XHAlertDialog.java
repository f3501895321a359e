/*
 * Stand-in for com.xh.view.XHAlertDialog of the xh view library (not served by any registry): an
 * alert dialog whose buttons report to a DialogActionListener, handing it the dialog.
 */
package com.xh.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class XHAlertDialog extends AlertDialog {

    public interface DialogActionListener {
        void onPositiveAction(Dialog dialog);

        void onNegativeAction(Dialog dialog);

        void onReportAction(Dialog dialog);
    }

    /**
     * A null title shows none; a null negativeText shows no negative button. The dialog can only
     * be closed with its buttons.
     */
    public XHAlertDialog(Context context, String title, String message, String positiveText,
                         String negativeText, final DialogActionListener listener) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveAction(XHAlertDialog.this);
                }
            }
        });
        if (negativeText != null) {
            setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeAction(XHAlertDialog.this);
                    }
                }
            });
        }
    }
}
