/*
 * Shows a small picker dialog with nine tappable views, each standing for a grade number. A tap
 * hands that number to the callback given at construction and then closes the dialog. onCreate
 * registers the dialog as click listener on every view, and onClick maps the tapped view's id to
 * its number. Taps that DoubleClick flags as too fast are dropped.
 */
package com.velrotro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.util.ScreenUtil;
import com.velrotro.utils.DoubleClick;

public class BookFilterDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Called on each accepted tap with no null check, so it must be non-null before the user can
     * click.
     */
    private IChooseGradeInterface callBack;

    public BookFilterDialog(Context context, int theme, IChooseGradeInterface callBack) {
        super(context, theme);
        this.context = context;
        this.callBack = callBack;

    }
    /**
     * Receives the grade number of the tapped view, from 1 to 9.
     */
    public interface IChooseGradeInterface {
        void onGradeclick(int number);
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = LinearLayout.inflate(context, R.layout.dialog_book_filter, null);
        // The content is a third as wide as the width ScreenUtil reports, with height fitting its
        // content; for example, a width of 1080 gives 360.
        setContentView(v, new LinearLayout.LayoutParams(ScreenUtil.getInstance(context).getWidth()/3, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The ids text and text2 come from the com.xh.view R class and the rest from this app's R,
        // so the cases in onClick must use the same class for each id.
        v.findViewById(com.xh.view.R.id.text).setOnClickListener(this);
        v.findViewById(R.id.text1).setOnClickListener(this);
        v.findViewById(com.xh.view.R.id.text2).setOnClickListener(this);
        v.findViewById(R.id.text3).setOnClickListener(this);
        v.findViewById(R.id.text4).setOnClickListener(this);
        v.findViewById(R.id.text5).setOnClickListener(this);
        v.findViewById(R.id.text6).setOnClickListener(this);
        v.findViewById(R.id.text7).setOnClickListener(this);
        v.findViewById(R.id.text8).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleClick.isFastDoubleClick()){
            return;
        }

        switch (v.getId()){
            // The view with id text maps to 9, after text1 to text8 take 1 to 8.
            case com.xh.view.R.id.text:
                callBack.onGradeclick(9);
                dismiss();
                break;
            case R.id.text1:
                callBack.onGradeclick(1);
                dismiss();
                break;
            case com.xh.view.R.id.text2:
                callBack.onGradeclick(2);
                dismiss();
                break;
            case R.id.text3:
                callBack.onGradeclick(3);
                dismiss();
                break;
            case R.id.text4:
                callBack.onGradeclick(4);
                dismiss();
                break;
            case R.id.text5:
                callBack.onGradeclick(5);
                dismiss();
                break;
            case R.id.text6:
                callBack.onGradeclick(6);
                dismiss();
                break;
            case R.id.text7:
                callBack.onGradeclick(7);
                dismiss();
                break;
            case R.id.text8:
                callBack.onGradeclick(8);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
