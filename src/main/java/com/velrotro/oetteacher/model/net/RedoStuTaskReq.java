/*
 * Asks the server to let one student redo one task and reports only success or failure. redo
 * checks the network and AppContext's shared parameters, copies those parameters into a JSON body,
 * adds the stored school id, the task id and the student id, and posts it. mainThread calls failed
 * with the status and reply text on a nonzero status, and success otherwise; a null callBack is
 * checked on each branch.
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
 * 学生任务重做请求
 */
public class RedoStuTaskReq {

    /**
     *
     * @param context    获取网络状态
     * @param taskId     taskId
     * @param stuId      学生ID
     * @param callBack   回调
     */
    public static void redo(Context context, String taskId, int stuId, final RequestCallBack.CommonCallBack callBack) {
        // Both early exits send nothing and report code -1 with an empty message.
        if (VToast.neterro(context)) {
            if (callBack != null) {
                callBack.failed(-1, "");
            }
            return;
        }

        if (!AppContext.appContext().checkParams()) {
            if (callBack != null) {
                callBack.failed(-1, "");
            }
            return;
        }

        // Shared parameters go in first; a later addProperty with the same key replaces the shared
        // value.
        Map<String, String> commonParams = AppContext.appContext().getMaps();
        JsonObject j0 = new JsonObject();
        for (String key : commonParams.keySet()) {
            j0.addProperty(key, commonParams.get(key));
        }
        // The school comes from AppConfig, not the caller, and is 0 when none is stored.
        j0.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        j0.addProperty("sTaskId", taskId);
        j0.addProperty("iStuId", stuId);
        String params = j0.toString();
        // params is already serialized, so these removals do not change the body.
        j0.remove("iSchoolId");
        j0.remove("sTaskId");
        j0.remove("iStuId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/redoStuTask", params, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void onRecvDate(int i, byte[] bytes, int i1, String s) {

                    }

                    @Override
                    public void onProgress(int i, double v, double v1, String s) {

                    }

                    @Override
                    public void mainThread(int i, Object o) {
                        // The status code alone decides the outcome; on success the reply body is
                        // not read.
                        if (i != 0) {
                            if (callBack == null) {
                                return;
                            }
                            // o.toString() throws on a null o; the catch logs that, and any
                            // exception from failed, instead of letting it escape.
                            try {
                                callBack.failed(i, o.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // Reached only on status 0, so success is called at most once per reply.
                        if (callBack == null) {
                            return;
                        }
                        callBack.success();
                    }

                    @Override
                    public void onEvent(int i, int i1, String s, String s1) {

                    }
                });
    }
}
