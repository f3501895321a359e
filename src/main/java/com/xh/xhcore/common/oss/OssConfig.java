/*
 * Builds Aliyun OSS clients from one ClientConfiguration held per instance. The constructor fixes
 * DNS handling, and the chained setters put connection and socket timeouts on the configuration.
 * getOss then hands it to each new OSSClient, together with the endpoint and credentials from
 * AliyunOssConfig. Set the timeouts before calling getOss.
 */
package com.xh.xhcore.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.xh.xhcore.common.config.AliyunOssConfig;

/**
 * 创建阿里云 OSS 客户端。超时单位为毫秒。
 */
public class OssConfig {

    private final Context mContext;
    private final ClientConfiguration mConfiguration = new ClientConfiguration();

    public OssConfig(Context context) {
        mContext = context;
        // 域名按系统解析（及系统代理）访问，不走 HttpDNS 服务
        mConfiguration.setHttpDnsEnable(false);
    }

    public static String getBucketName() {
        return AliyunOssConfig.BUCKET_NAME;
    }

    public OssConfig setConnectionTimeOut(int timeOut) {
        mConfiguration.setConnectionTimeout(timeOut);
        return this;
    }

    public OssConfig setSocketTimeOut(int timeOut) {
        mConfiguration.setSocketTimeout(timeOut);
        return this;
    }

    public OSS getOss(Context context) {
        // A non-null context argument takes priority; otherwise the one given to the constructor
        // is used. Each call builds a new client.
        return new OSSClient(context != null ? context : mContext, AliyunOssConfig.ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(AliyunOssConfig.ACCESS_KEY_ID, AliyunOssConfig.ACCESS_KEY_SECRET),
                mConfiguration);
    }
}
