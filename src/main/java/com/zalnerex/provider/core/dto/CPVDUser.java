/*
 * Holds the logged-in platform user as exchanged in JSON: identity, school and group, access
 * token, host and three IP fields, account credentials, environment and micro-service addresses.
 * Most fields have getters and setters. id has only a setter, and environment, microService and
 * microServerArray have only getters, so nothing in this class sets those three.
 */
package com.zalnerex.provider.core.dto;

/**
 * 平台登录用户 (Gson 字段名即属性名)
 */
public class CPVDUser {
    /** 本地数据库行号, 不参与 json */
    private transient long id;
    /**
     * Sent as a decimal string in the request header that MicroServer builds.
     */
    private long userId;
    private String username;
    private int userType;
    private String phone;
    /**
     * Also converted to a string for that request header.
     */
    private int schoolId;
    private String schoolName;
    private int groupId;
    /**
     * Copied into the request header by MicroServer.createHeadLine; a null token leaves that
     * header key out, because JSONObject.put with a null value removes the key.
     */
    private String accessToken;
    private String host;
    private String ip1;
    private String ip2;
    private String ip3;
    private String accountName;
    private String password;
    /** 环境 */
    private int environment;
    /** 微服务地址 */
    private String microService;
    /** 微服务地址列表, 按顺序使用 */
    private String[] microServerArray;

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp1() {
        return ip1;
    }

    public void setIp1(String ip1) {
        this.ip1 = ip1;
    }

    public String getIp2() {
        return ip2;
    }

    public void setIp2(String ip2) {
        this.ip2 = ip2;
    }

    public String getIp3() {
        return ip3;
    }

    public void setIp3(String ip3) {
        this.ip3 = ip3;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getEnvironment() {
        return environment;
    }

    /**
     * Single address used by MicroServer.requestMicroService only when microServerArray is null or
     * empty.
     */
    public String getMicroService() {
        return microService;
    }

    /**
     * MicroServer.requestMicroService tries these addresses in array order and stops at the first
     * one that answers with code 0.
     */
    public String[] getMicroServerArray() {
        return microServerArray;
    }
}
