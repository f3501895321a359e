/*
 * Deletes one class, chosen by its string ID within the stored school, and reports through a
 * RequestCallBack.DeleteClassCallBack. The body is the session map from AppContext plus sClassId
 * and iSchoolId, and it is posted to the delClass path. A failed local check calls failed(-1, "")
 * without sending. A nonzero server code is passed straight to failed with the returned text, with
 * no toast, and a zero code calls success().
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
 * 功能描述：删除班级
 */
public class DeleteClassReq {
    /**
     * Only the callback is final, because only it is read inside the anonymous response handler.
     */
    public static void deleteClass(final Context context, String sClassId, final RequestCallBack.DeleteClassCallBack callBack){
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
        params.addProperty("sClassId", sClassId);
        // iSchoolId is read from AppConfig under school_id, with 0 passed as the default, so it
        // does not come from the caller.
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // The request string is built here, before the fields are removed, so the removals do not
        // affect the body.
        String p = params.toString();
        params.remove("sClassId");
        params.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/delClass", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // Unlike the add and approve requests, the error path below shows no
                        // toast, so showing any message is up to the callback.
                        if(callBack == null) return;
                        if (ret != 0) {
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
