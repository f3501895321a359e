/*
 * Contract an app implements to supply extended core settings, such as request strategy, density,
 * OSS, ButterKnife binding and micro-server options.
 */
package com.xh.xhcore.common.config;

import android.support.annotation.NonNull;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.Map;

/**
 * 用于扩展配置
 */

public interface IXHAppConfig {
    HttpConst.RequestStrategy getRequestStrategy();

    /**
     * Implementations must never return null here, as the annotation requires.
     */
    @NonNull
    DensityConfigBuilder getDensityConfigBuilder();


    /**
     * 阿里云oss配置
     */
    AliyunOssConfig getAliyunOssConfig();

    /**
     * 是否自动绑定和解绑 ButterKnife
     */
    boolean getAutoBindUnbindButterKnife();

    /**
     * 获取可用的微服务版本
     */
    MicroServerVersion getMicroServerVersion();

    /**
     * 获取微服务实体类与服务器返回 不一致的默认字段值
     */
    Map<String, String> getMicroServerDefaultMap();

    /**
     * The two micro-server versions an app can report as available.
     */
    enum MicroServerVersion {
        VERSION1,
        VERSION2
    }
}
