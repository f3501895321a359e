/*
 * Deletes a student's pending class application and reports through a
 * RequestCallBack.DeleteScheduleCallBack. The body matches the approval request: the session map
 * plus student ID, class ID, stored school ID, request ID and the class ID again under classId. It
 * is posted to the delApplyRecord path. A failed local check calls failed(-1, ""), a nonzero
 * server code calls failed with the code and text without a toast, and a zero code calls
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
 * 功能描述：删除申请，iStuId
 * sClassId
 * iRequestId
 * classId    班级ID
 */
public class DeleteScheduleReq {
    /**
     * requestId chooses the application record to delete. stuId and classId are sent with it.
     */
    public static void deleteSchedule(final Context context, int stuId, String classId, int requestId,
                                      final RequestCallBack.DeleteScheduleCallBack callBack){
        // Both checks return before any JSON is built; a null callBack makes these exits silent.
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
        // classId goes out twice, under sClassId and under classId, and iSchoolId comes from
        // AppConfig's school_id with 0 passed as the default.
        params.addProperty("iStuId", stuId);
        params.addProperty("sClassId", classId);
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        params.addProperty("iRequestId", requestId);
        params.addProperty("classId", classId);
        // Serialising before the removals keeps all five added fields in the request body.
        String p = params.toString();
        params.remove("iStuId");
        params.remove("sClassId");
        params.remove("iSchoolId");
        params.remove("iRequestId");
        params.remove("classId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/delApplyRecord", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // With no callback the reply is dropped, whatever the result code.
                        if(callBack == null) return;
                        if (ret != 0) {
                            try {
                                // The exception from data.toString() or from the callback is
                                // caught, so a failure while reporting does not reach
                                // HttpEncapsulation.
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
