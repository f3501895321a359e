/*
 * Lets a single screen report which density adaptation mode it wants.
 */
package com.xh.xhcore.common.config;

/**
 * 单个界面的配置
 */
public interface IXHActivityConfig {
    DensityAdaptationMode getDensityAdaptationMode();
}
