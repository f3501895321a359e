/*
 * Removes one student from a class and reports through a RequestCallBack.RequestCallback. The body
 * is the session map from AppContext plus the student ID, the class ID and the school ID stored in
 * AppConfig, and it is posted to the delStuFromClass path. A failed local check calls failed(-1,
 * "") and sends nothing. A nonzero server code calls failed with the code and text, and a zero
 * code calls success(null).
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
 * 功能描述：将学生移除班级
 */
public class DeleteStudentReq {
    /**
     * The parameter order differs from the add request: classId comes before stuId, and stuId is
     * an int here, not a String.
     */
    public static void deleteStudent(final Context context, String classId, int stuId,
                                     final RequestCallBack.RequestCallback callBack){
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
        // iStuId is written as a JSON number and sClassId as a string. iSchoolId is read from
        // AppConfig's school_id with 0 passed as the default.
        params.addProperty("iStuId", stuId);
        params.addProperty("sClassId", classId);
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // The string is fixed before the removals, so all three fields are sent.
        String p = params.toString();
        params.remove("iStuId");
        params.remove("sClassId");
        params.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/delStuFromClass", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // A null callback means the server's reply is not acted on at all.
                        if(callBack == null) return;
                        if (ret != 0) {
                            try {
                                callBack.failed(ret,data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // success takes an argument in this callback type, but this request has no
                        // result to pass, so null is given.
                        callBack.success(null);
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
