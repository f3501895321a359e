/*
 * Holds the session, user and server parameters a course screen receives as Intent extras. The
 * Activity constructor reads each value under the COURSE_* keys and strips the scheme from the
 * three server addresses. As side effects, it stores the school id in AppConfig, sets the common
 * request parameter "S" to the session id, and tags crash reports with the school id. The
 * no-argument constructor does none of this, and the setters only assign fields.
 */
package com.velrotro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;

/**
 * 包含课件和登录学生端需要的基本参数
 */

public class BaseParamInfo {
    /**
     * Keys of the Intent extras read by the Activity constructor. The launching side must put
     * values under exactly these strings.
     */
    public static final String COURSE_USID = "usid";
    public static final String COURSE_USUID = "usuid";
    public static final String COURSE_NAME = "usname";
    public static final String COURSE_PASSWORD = "password";
    public static final String COURSE_SESSIONID = "ussessionid";
    public static final String COURSE_IS_ONLINE = "isonline";
    public static final String COURSE_USERTYPE = "usertype";
    public static final String COURSE_URL = "url";
    public static final String COURSE_KEYCODE = "keycode";
    public static final String COURSE_CHECKURL_TIMEOUT_ID = "checkurltimeout";
    public static final String COURSE_PROGRESSXMLDATA_TIMEOUT_ID = "processxmldatatimeout";


    public static final String COURSE_WEBLOGINURL = "webloginurl";
    public static final String COURSE_WWC_COUNT = "wwccount";
    public static final String COURSE_XP_COUNT = "xpcount";
    public static final String COURSE_ABNORMAL_TIME = "abnormaltime";
    private String usId;
    private String usUId;
    private String usName;
    private String usPassword;
    private String sessionId;
    private String webLoginUrl;
    private boolean isOnline;
    private int userType;
    private String url;
    private String keyCode;

    private String dxurl;
    private String lturl;
    public static final String COURSE_URL_DX = "urldx";
    public static final String COURSE_URL_LT = "urllt";

    private int abnormalTime; // 异常时间
    private int checkUrlTimeOut; // 检测站点超时时间
    private int progressXMLDataTime; // 断点xml上传时间
    private int wwcCount; //个人在线发言文件数量

    private int xpCount;//个人在线星评文件数量
    private int cacheFlag;//课件是否缓存标识
    public static final String COURSE_SCHOOL_ID = "school_id";
    private int schoolId;//学校ID
    public int getSchoolId() {
        return schoolId;
    }

    /**
     * Only assigns the field. Unlike the constructor, it updates neither AppConfig nor the
     * crash-report user id.
     */
    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Leaves strings null, numbers 0 and cacheFlag 0, and makes no AppConfig, session or
     * crash-report updates.
     */
    public BaseParamInfo() {
    }
    public BaseParamInfo(@NonNull Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras the object keeps null strings and zero numbers, and none of the global
        // updates below happen.
        if (bundle == null) {
            return;
        }
        // String extras default to "", so the constructor leaves none of these strings null.
        this.usId = bundle.getString(COURSE_USID, "");
        this.usUId = bundle.getString(COURSE_USUID, "");
        this.usName = bundle.getString(COURSE_NAME, "");
        this.usPassword = bundle.getString(COURSE_PASSWORD, "");
        this.sessionId = bundle.getString(COURSE_SESSIONID, "");
        this.webLoginUrl = bundle.getString(COURSE_WEBLOGINURL, "");
        // Missing boolean and int extras read as false and 0.
        this.isOnline = bundle.getBoolean(COURSE_IS_ONLINE);
        this.userType = bundle.getInt(COURSE_USERTYPE);
        this.url = bundle.getString(COURSE_URL, "");
        url = url.replaceAll("^https{0,1}://", "");

        this.keyCode = bundle.getString(COURSE_KEYCODE, "");

        this.dxurl = bundle.getString(COURSE_URL_DX, "");
        dxurl = dxurl.replaceAll("^https{0,1}://", "");

        this.lturl = bundle.getString(COURSE_URL_LT, "");
        lturl = lturl.replaceAll("^https{0,1}://", "");

        this.abnormalTime = bundle.getInt(COURSE_ABNORMAL_TIME);
        this.checkUrlTimeOut = bundle.getInt(COURSE_CHECKURL_TIMEOUT_ID);
        this.progressXMLDataTime = bundle.getInt(COURSE_PROGRESSXMLDATA_TIMEOUT_ID);
        // Unlike the other numbers, a missing file count defaults to 5 rather than 0.
        this.wwcCount = bundle.getInt(BaseParamInfo.COURSE_WWC_COUNT, 5);
        this.xpCount = bundle.getInt(BaseParamInfo.COURSE_XP_COUNT, 5);
        this.schoolId=bundle.getInt(BaseParamInfo.COURSE_SCHOOL_ID);
        // Set to -100 here, while the no-argument constructor leaves it at 0.
        this.cacheFlag=-100;
        // Stored under "school_id", the same string as COURSE_SCHOOL_ID. A missing extra stores 0.
        AppConfig.put("school_id",schoolId);
        // Reads the session extra again with the same "" default, so "S" matches sessionId.
        // HttpEncapsulation.reqWithKZ may later replace "S" with the platform access token.
        AppContext.appContext().updateCommonParams("S", bundle.getString(BaseParamInfo.COURSE_SESSIONID, ""));
        // The crash-report user id is the school id as text, which is "0" when the extra is
        // missing.
        CrashReport.setUserId(schoolId+"");
    }


    public String getUsId() {
        return usId;
    }

    public void setUsId(String usId) {
        this.usId = usId;
    }

    public String getUsUId() {
        return usUId;
    }

    public void setUsUId(String usUId) {
        this.usUId = usUId;
    }

    public String getUsName() {
        return usName;
    }

    public void setUsName(String usName) {
        this.usName = usName;
    }

    public String getUsPassword() {
        return usPassword;
    }

    public void setUsPassword(String usPassword) {
        this.usPassword = usPassword;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getWebLoginUrl() {
        return webLoginUrl;
    }

    public void setWebLoginUrl(String webLoginUrl) {
        this.webLoginUrl = webLoginUrl;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the value as given. The scheme stripping done in the constructor is not applied here,
     * nor in setDxurl or setLturl.
     */
    public void setUrl(String url) {
        this.url = url;
    }


    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public String getDxurl() {
        return dxurl;
    }

    public void setDxurl(String dxurl) {
        this.dxurl = dxurl;
    }

    public String getLturl() {
        return lturl;
    }

    public void setLturl(String lturl) {
        this.lturl = lturl;
    }

    public int getAbnormalTime() {
        return abnormalTime;
    }

    public void setAbnormalTime(int abnormalTime) {
        this.abnormalTime = abnormalTime;
    }

    public int getCheckUrlTimeOut() {
        return checkUrlTimeOut;
    }

    public void setCheckUrlTimeOut(int checkUrlTimeOut) {
        this.checkUrlTimeOut = checkUrlTimeOut;
    }

    public int getProgressXMLDataTime() {

        return progressXMLDataTime;
    }

    public void setProgressXMLDataTime(int progressXMLDataTime) {
        this.progressXMLDataTime = progressXMLDataTime;
    }


    public int getWwcCount() {
        return wwcCount;
    }

    public void setWwcCount(int wwcCount) {
        this.wwcCount = wwcCount;
    }

    public int getXpCount() {
        return xpCount;
    }

    public void setXpCount(int xpCount) {
        this.xpCount = xpCount;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    public void setCacheFlag(int cacheFlag) {
        this.cacheFlag = cacheFlag;
    }



    private void saveParamToSP(Context context) {
        AppContext.appContext();

        JsonArray jsonArr=new JsonArray();
        JsonObject json=new JsonObject();
        json.addProperty("name","Chinaunicom");
        json.addProperty("ip",lturl);
        jsonArr.add(json);
        JsonObject json1=new JsonObject();
        json1.addProperty("name","Chinanet");
        json1.addProperty("ip",dxurl);
        jsonArr.add(json1);
    }

    /**
     * Lists all nineteen fields on one line.
     */
    @Override
    public String toString() {
        return "BaseParamInfo{" +
                "usId='" + usId + '\'' +
                ", usUId='" + usUId + '\'' +
                ", usName='" + usName + '\'' +
                ", usPassword='" + usPassword + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", webLoginUrl='" + webLoginUrl + '\'' +
                ", isOnline=" + isOnline +
                ", userType=" + userType +
                ", url='" + url + '\'' +
                ", keyCode='" + keyCode + '\'' +
                ", cacheFlag=" + cacheFlag +
                ", dxurl='" + dxurl + '\'' +
                ", lturl='" + lturl + '\'' +
                ", abnormalTime=" + abnormalTime +
                ", checkUrlTimeOut=" + checkUrlTimeOut +
                ", progressXMLDataTime=" + progressXMLDataTime +
                ", wwcCount=" + wwcCount +
                ", xpCount=" + xpCount +
                ", schoolId=" + schoolId +
                '}';
    }
}
