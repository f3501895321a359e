/*
 * Density adaptation modes an activity config can report, including off.
 */
package com.xh.xhcore.common.config;

public enum DensityAdaptationMode {
    ADAPTATION_MODE_WIDTH,
    ADAPTATION_MODE_HEIGHT,
    ADAPTATION_MODE_RESET,
    ADAPTATION_MODE_OFF,
}
