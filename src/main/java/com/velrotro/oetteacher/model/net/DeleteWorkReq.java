/*
 * Deletes one task on the server by its string ID and, once the server accepts, removes the
 * matching local row through WorkBeanDao. The body is the session map from AppContext plus sTaskId
 * and the school ID stored in AppConfig, and it is posted to the delTask path. A failed local
 * check calls failed(-1, "") and sends nothing. A nonzero server code leaves the local row in
 * place and calls failed with the code and text.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.WorkBeanDao;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;

import java.util.Map;

/**
 * 功能描述：删除作业
 */
public class DeleteWorkReq {
    /**
     * sTaskId is final because the response handler reads it again to delete the local row.
     */
    public static void deleteWork(final Context context, final String sTaskId, final RequestCallBack.DeleteWorkCallBack callBack){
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
        params.addProperty("sTaskId", sTaskId);
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // The body is serialised before the removals, so both sTaskId and iSchoolId are sent.
        String p = params.toString();
        params.remove("sTaskId");
        params.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/delTask", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // Without a callback the local row is still removed when the server
                        // returns 0.
                        if(callBack == null) { if (ret == 0) delete(sTaskId); return; }
                        if (ret != 0) {
                            try {
                                callBack.failed(ret,data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // The local row is deleted before success runs, so by the time the
                        // callback reads WorkBeanDao the task is already gone.
                        delete(sTaskId);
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

    /**
     * A new WorkBeanDao is made on the application context for each call, and the row is deleted
     * by sTaskId.
     */
    private static void delete(String sTaskId) {
        WorkBeanDao dao = new WorkBeanDao(AppContext.appContext());
        dao.delete(sTaskId);
    }
}
