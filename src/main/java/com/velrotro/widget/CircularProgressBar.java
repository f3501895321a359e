package com.velrotro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Playback progress ring of a catalogue row: setProgress(0..100), drawn as CircleLoadingView.
 */
public class CircularProgressBar extends CircleLoadingView {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        setPercent(Math.round(progress));
    }
}
