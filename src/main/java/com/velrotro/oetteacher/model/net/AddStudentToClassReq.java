/*
 * Asks the server to add one student to a class and reports the outcome through a
 * RequestCallBack.CommonCallBack. The JSON body starts from the session map held by AppContext,
 * then the student, class and school IDs are added, and the result is sent through
 * HttpEncapsulation.reqWithKZ to the addStuToClass path. A failed local check ends the call with
 * failed(-1, "") before anything is sent. A nonzero server code shows a short toast of the
 * returned text and passes the code and text to failed, and a zero code calls success().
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
 * 功能描述：手动添加学生
 */
public class AddStudentToClassReq {
    /**
     * The two checks below run before the body is built, so nothing is sent when VToast.neterro
     * returns true or checkParams returns false. A null callBack turns those early exits into
     * silent returns.
     */
    public static void addStuToClass(final Context context, String stuId, String classId,
                                     final RequestCallBack.CommonCallBack callBack){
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
        // The session entries go in first, so a session key named sStuId, sClassId or iSchoolId
        // would be overwritten by the addProperty calls below, since Gson's JsonObject replaces a
        // value stored under an existing name.
        for(String key : maps.keySet()) {
            params.addProperty(key, maps.get(key));
        }
        params.addProperty("sStuId", stuId);
        params.addProperty("sClassId", classId);
        // The school ID is read from AppConfig under school_id, with 0 passed as the default.
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // The body string is fixed here, so the removals that follow leave the sent request
        // unchanged.
        String p = params.toString();
        params.remove("sStuId");
        params.remove("sClassId");
        params.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/addStuToClass", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // Without a callback the response is ignored, and no toast is shown even
                        // on an error code.
                        if(callBack == null) return;
                        if (ret != 0) {
                            try {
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
