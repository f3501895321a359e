/*
 * Sends a request that renames a class and reports only success or failure. modifyClassName checks
 * the network and AppContext's shared parameters, copies those parameters into a JSON body, adds
 * teacher id, class id, new name and the stored school id, and posts it. The status code in
 * mainThread chooses between callBack.success and callBack.failed.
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
 * 封装修改班级名称接口
 */
public class ModifyClassNameReq {


    /**
     * @param context    获取网络状态
     * @param iTchId     教师ID
     * @param classId    班级ID
     * @param className  班级名称
     * @param callBack   回调
     */
    public static void modifyClassName(Context context, int iTchId, String classId, String className, final RequestCallBack
            .ModifyClassNameCallBack callBack) {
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

        // Shared parameters are copied first; a request field added later with the same key would
        // replace the shared value.
        Map<String, String> commonParams = AppContext.appContext().getMaps();
        JsonObject j0 = new JsonObject();
        for (String key : commonParams.keySet()) {
            j0.addProperty(key, commonParams.get(key));
        }
        j0.addProperty("iTchId", iTchId);
        j0.addProperty("sClassId", classId);
        j0.addProperty("sClassName", className);
        // The school comes from AppConfig, not from the caller, and is 0 when none is stored.
        j0.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        String params = j0.toString();
        // params was fixed above, so these removals do not change the body.
        j0.remove("iTchId");
        j0.remove("sClassId");
        j0.remove("sClassName");
        j0.remove("iSchoolId");
        // The reply body is not read on success; only the status code matters.
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/updateClass", params, 0, new HttpEncapsulation
                .IRequestCallBack() {
            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {

            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {

            }

            @Override
            public void mainThread(int i, Object o) {
                if (callBack != null) {
                    if (i != 0) {
                        try {
                            // o.toString() throws on a null o; the catch logs that, and any
                            // exception from failed, so nothing escapes the callback.
                            callBack.failed(i, o.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        callBack.success();
                    }
                }
            }

            @Override
            public void onEvent(int i, int i1, String s, String s1) {

            }
        });
    }
}
