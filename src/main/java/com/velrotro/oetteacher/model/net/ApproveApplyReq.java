/*
 * Approves a student's request to join a class and reports the result through a
 * RequestCallBack.ApproveApplyCallBack. The body is the session map from AppContext plus the
 * student ID, the class ID, the stored school ID and the request ID, and it is posted to the
 * agreeJoinClass path. A failed local check gives failed(-1, "") without a network call. A nonzero
 * server code shows a toast and then calls failed with the code and text, and a zero code calls
 * success().
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;

import java.util.Map;

/**
 * 功能描述：审核学生申请,
 * iStuId
 * sClassId
 * iRequestId
 * classId    班级ID
 */
public class ApproveApplyReq {

    /**
     * requestId names the application being approved, and stuId names the student who made it; the
     * server receives both.
     */
    public static void approveApply(final Context context, int stuId, String classId, int requestId,
                                    final RequestCallBack.ApproveApplyCallBack callBack){
        // No request goes out while VToast.neterro reports true or AppContext's checkParams
        // returns false; the callback, if any, then gets failed(-1, "").
        if (VToast.neterro(context)) {
            if(callBack != null) callBack.failed(-1,"");
            return;
        }
        if(!AppContext.appContext().checkParams()) {
            if(callBack != null) callBack.failed(-1,"");
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        JsonObject params = new JsonObject();
        for(String key : maps.keySet()) {
            params.addProperty(key, maps.get(key));
        }
        // The same classId value is sent under two keys, sClassId and classId, while iStuId and
        // iRequestId go out as JSON numbers.
        params.addProperty("iStuId", stuId);
        params.addProperty("sClassId", classId);
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        params.addProperty("iRequestId", requestId);
        params.addProperty("classId", classId);
        // The body is turned into a string before the removals, so the request still carries every
        // field added above.
        String p = params.toString();
        params.remove("iStuId");
        params.remove("sClassId");
        params.remove("iSchoolId");
        params.remove("iRequestId");
        params.remove("classId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/agreeJoinClass", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // A null callback skips all response handling, including the toast.
                        if(callBack == null) return;
                        if (ret != 0) {
                            try {
                                // The toast and the failed call each have their own try block, so
                                // an exception thrown inside showShort does not by itself stop
                                // failed from running.
                                VToast.showShort(data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                callBack.failed(ret,data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        callBack.success();
                    }
                    @Override
                    public void onRecvDate(int i, byte[] bytes, int len, String s) {

                    }

                    @Override
                    public void onProgress(int i, double v, double v1, String s) {

                    }

                    @Override
                    public void onEvent(int type, int status, String id, String data) {

                    }
                });
    }
}
