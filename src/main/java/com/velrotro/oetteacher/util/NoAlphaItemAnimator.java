package com.velrotro.oetteacher.util;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * DefaultItemAnimator without the cross-fade on item changes, so rows redrawn for download or
 * playback progress do not flicker.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
