/*
 * Holds the inputs of XHMicroServer.getMicroServiceIPList: the endpoints to try in order and the
 * three values sent in the request body.
 */
package com.xh.xhcore.common.http;

/**
 * 获取微服务地址的参数：依次尝试的地址、学校、软件版本，以及逗号分隔的服务编码。
 */
public class XHMicroServiceReqBean {

    private int iVersion;
    private int iSchoolId;
    /**
     * Sent unchanged as sServiceType, a comma-separated list of service codes.
     */
    private String sServiceType;
    /**
     * Tried in array order; null or empty makes the lookup fail with -1 without any request.
     */
    private String[] microServiceUrls;

    public int getiVersion() {
        return iVersion;
    }

    public void setiVersion(int iVersion) {
        this.iVersion = iVersion;
    }

    public int getiSchoolId() {
        return iSchoolId;
    }

    public void setiSchoolId(int iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public String getsServiceType() {
        return sServiceType;
    }

    public void setsServiceType(String sServiceType) {
        this.sServiceType = sServiceType;
    }

    public String[] getMicroServiceUrls() {
        return microServiceUrls;
    }

    public void setMicroServiceUrls(String[] microServiceUrls) {
        this.microServiceUrls = microServiceUrls;
    }
}
