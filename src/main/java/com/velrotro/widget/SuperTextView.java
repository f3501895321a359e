package com.velrotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the score panel (TalkView's "+" and "-"); a plain TextView.
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
