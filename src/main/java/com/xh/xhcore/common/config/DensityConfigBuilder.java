/*
 * Fluent holder for density settings, where each setter stores its value and returns this builder
 * so calls can be chained. By default it uses a 768 by 1024 width and height base and blocks font
 * size changes from the system.
 */
package com.xh.xhcore.common.config;

import android.util.Pair;

public class DensityConfigBuilder {
    private Pair<Float, Float> densityAdaptationBasicWidthHeight = new Pair<>(768f, 1024f);
    private boolean isForbidFontSizeChangeBySystem = true;

    public Pair<Float, Float> getDensityAdaptationBasicWidthHeight() {
        return densityAdaptationBasicWidthHeight;
    }

    /**
     * The pair is stored as given without a null check, so passing null replaces the default.
     */
    public DensityConfigBuilder setDensityAdaptationBasicWidthHeight(Pair<Float, Float> densityAdaptationBasicWidthHeight) {
        this.densityAdaptationBasicWidthHeight = densityAdaptationBasicWidthHeight;
        return this;
    }

    public boolean isIsForbidFontSizeChangeBySystem() {
        return isForbidFontSizeChangeBySystem;
    }

    public DensityConfigBuilder setIsForbidFontSizeChangeBySystem(boolean isForbidFontSizeChangeBySystem) {
        this.isForbidFontSizeChangeBySystem = isForbidFontSizeChangeBySystem;
        return this;
    }
}
