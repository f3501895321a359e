/*
 * A LinearLayout that inflates view_check into itself and passes text, drawable removal and
 * selection state on to the single TextView inside it.
 */
package com.velrotro.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.oetteacher.R;

public class CheckView extends LinearLayout {
    private Context context;
    private TextView tv;

    public CheckView(Context context) {
        super(context);
        init(context);
    }

    public CheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so tv is set once the layout has been inflated and attached
     * to this view.
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_check, this);

        tv = (TextView) view.findViewById(R.id.tv);
    }

    public void setText(String i) {

        tv.setText(i);
    }

    /**
     * Clears the drawables on all four sides of the label; its text stays.
     */
    public void remove() {
        tv.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void setSelected(boolean selected) {
        // Sets the label's selected state as well as this layout's own, label first.
        tv.setSelected(selected);
        super.setSelected(selected);
    }
}
