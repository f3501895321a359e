/*
 * Loads the user's profile and stores four of its text fields in AppConfig. getUserInfo checks
 * VToast.neterro and AppContext.checkParams, then sends the shared AppContext map plus iSchoolId
 * to /main/get-user-info. It uses service code SB103001, unlike the SA101005 /api/teacher calls in
 * this package. mainThread logs the raw reply and URL-decodes it into a UserInfoOutput. It then
 * writes grade, school name, portrait and user name before calling success, so readers of those
 * AppConfig keys see the new values by the time success fires.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.output.UserInfoOutput;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.Map;

public class GetUserInfoReq {

    /**
     * back gets failed(-1, "") when offline or when params are missing, else the server's reply:
     * success() once the profile is stored, or failed(code, text).
     */
    public static void getUserInfo(Context context, final RequestCallBack.CommonCallBack back) {

        if (VToast.neterro(context)) {
            if (back != null) back.failed(-1, "");
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (back != null) back.failed(-1, "");
            return;
        }


        AppContext appContext = AppContext.appContext();
        Map<String, String> maps = appContext.getMaps();
        JsonObject json = new JsonObject();
        for (String key : maps.keySet()
                ) {
            json.addProperty(key, maps.get(key));
        }

        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // content is built before iSchoolId is removed, so the field is still sent.
        String content = json.toString();
        json.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SB103001", "/main/get-user-info", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int rspCode, Object obj) {
                if (rspCode != 0) {
                    // The try covers both obj.toString() and failed, so an exception in either is
                    // printed and no other callback follows.
                    try {
                        if (back != null) back.failed(rspCode, obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The reply text is written to the log under the tag userinfo before it is parsed.
                XHLog.d("userinfo", obj.toString());

                UserInfoOutput userInfoOutput = JsonUtil.fromUrlDecodeJson(obj.toString(), UserInfoOutput.class);
                if (userInfoOutput == null) {
                    // On a parse failure the raw reply text is passed with code -1, so here -1
                    // carries text, unlike the empty string from the early checks.
                    if (back != null) back.failed(-1, obj.toString());
                    return;
                }
                 {
                     // Each value passes through TextUtils.isEmpty, so a null or empty field is
                     // stored as "" and never as null. All four keys are written on every parsed
                     // reply, even when the new value is empty.
                     AppConfig.put("grade_name", TextUtils.isEmpty(userInfoOutput.getsGrade()) ? "" : userInfoOutput.getsGrade());
                     AppConfig.put("school_name", TextUtils.isEmpty(userInfoOutput.getsSchoolName()) ? "" : userInfoOutput.getsSchoolName());
                     AppConfig.put("sPortrait", TextUtils.isEmpty(userInfoOutput.getsPortrait()) ? "" : userInfoOutput.getsPortrait());
                     AppConfig.put("user_name", TextUtils.isEmpty(userInfoOutput.getsUserName()) ? "" : userInfoOutput.getsUserName());
                 }
                if (back != null) back.success();
            }

            @Override
            public void onProgress(int nFlag, double current, double total, String errmsg) {

            }

            @Override
            public void onRecvDate(int eventHand, byte[] srcBuf, int nRet, String errmsg) {

            }

            @Override
            public void onEvent(int nMessage, int nCode, String msgId, String msg) {

            }
        });
    }


}
