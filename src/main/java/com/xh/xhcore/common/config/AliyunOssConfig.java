/*
 * Static constants for an Alibaba Cloud OSS connection: the region endpoint, the bucket name and
 * an access key pair.
 */
package com.xh.xhcore.common.config;

/**
 * 阿里云oss配置：区域地址、存储空间和访问密钥，OssConfig 按它创建客户端。
 */
public class AliyunOssConfig {
    /**
     * 杭州区域；上传成功后的地址为 http://BUCKET_NAME.oss-cn-hangzhou.aliyuncs.com/objectKey
     */
    public static final String ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKET_NAME = "xh-upload";
    public static final String ACCESS_KEY_ID = "<oss-access-key-id>";
    public static final String ACCESS_KEY_SECRET = "<oss-access-key-secret>";
}
