/*
 * Asks the server for the students of one class and hands the decoded list to a
 * RequestCallBack.GetStudentListCallBack. getStudentList first runs two prechecks, VToast.neterro
 * and AppContext.checkParams, and reports either failure at once as failed(-1, ""). Otherwise it
 * copies AppContext's shared parameter map into a JSON body, adds the class id, the configured
 * school id and the clazz flag, and sends the body through HttpEncapsulation.reqWithKZ. Only the
 * mainThread callback acts on the reply: a nonzero code goes to failed, and code 0 is decoded as a
 * list of Student.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetClassStudentListReq {
    /**
     * callBack may be null, and every path checks it before calling it.
     */
    public static void getStudentList(Context context, final String classId, final boolean clazz, final RequestCallBack.GetStudentListCallBack callBack) {
        if (VToast.neterro(context)) {
            if (null != callBack) {
                callBack.failed(-1, "");
            }
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (null != callBack) {
                callBack.failed(-1, "");
            }
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        final JsonObject jsonReq = new JsonObject();
        for (String key : maps.keySet()) {
            jsonReq.addProperty(key, maps.get(key));
        }
        jsonReq.addProperty("sClassId", classId);
        // The 0 is the default passed to AppConfig.get for "school_id".
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        jsonReq.addProperty("clazz", clazz);

        // The body is serialized here, so msg is already fixed and the removals below do not
        // change what is sent.
        String msg = jsonReq.toString();
        // 还原
        jsonReq.remove("sClassId");
        jsonReq.remove("clazz");
        jsonReq.remove("iSchoolId");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getClsStuList", msg, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void onEvent(int i, int i1, String s, String s1) {

            }

            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {

            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {

            }

            @Override
            public void mainThread(int code, Object Msg) {
                // Any code other than 0 is a failure. Msg is passed on as text, and an exception
                // thrown from the callback is caught and printed so it does not leave the network
                // callback.
                if (0 != code) {
                    if (null != callBack) {

                        try {
                            callBack.failed(code, Msg.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // The reply text is URL-decoded and parsed as a JSON array of Student, and the
                // result goes straight to success without further checks.
                List<Student> students = JsonUtil.listFromUrlDecodeJson(Msg.toString(), new TypeToken<List<Student>>() {
                }.getType());
                if (null != callBack) {
                    callBack.success(students);
                }
            }
        });
    }
}
