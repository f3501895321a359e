/*
 * Default activity config that always reports density adaptation turned off.
 */
package com.xh.xhcore.common.config;

public class BaseXHActivityConfig implements IXHActivityConfig {
    @Override
    public DensityAdaptationMode getDensityAdaptationMode() {
        return DensityAdaptationMode.ADAPTATION_MODE_OFF;
    }
}
