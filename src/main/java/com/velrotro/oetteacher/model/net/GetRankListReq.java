/*
 * Fetches the student ranking for a book and passes the list of Rank to a
 * RequestCallBack.GetRankListCallBack. When classId is "-1", sClassId is left out of the request.
 * getRankListReq reports no network, or a failed AppContext.checkParams, as failed(-1, ""). The
 * body is AppContext's shared parameter map plus the school id, book id, clazz flag and teacher
 * id. The mainThread callback turns a nonzero code into failed and a code-0 reply into the decoded
 * list.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetRankListReq {

    /**
     * taskListCallBack may be null, and every path checks it before calling it.
     */
    public static void getRankListReq(Context context,final int iBookId,final String classId,final boolean clazz, final int iTchId, final RequestCallBack.GetRankListCallBack taskListCallBack) {
        if (VToast.neterro(context)) {
            if (null != taskListCallBack) {
                taskListCallBack.failed(-1, "");
            }
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (null != taskListCallBack) {

                taskListCallBack.failed(-1, "");
            }
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        final JsonObject jsonReq = new JsonObject();
        for (String key : maps.keySet()) {
            jsonReq.addProperty(key, maps.get(key));
        }
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        jsonReq.addProperty("iBookId", iBookId);
        jsonReq.addProperty("clazz", clazz);
        jsonReq.addProperty("iTchId", iTchId);
        // Only the string "-1" causes sClassId to be omitted, and any other value, null included,
        // goes through addProperty. For example, classId "-1" sends no sClassId key, while "c2"
        // sends sClassId "c2".
        if(!"-1".equals(classId)){
            jsonReq.addProperty("sClassId",classId );
        }
        String msg = jsonReq.toString();

        // 还原
        jsonReq.remove("iSchoolId");
        jsonReq.remove("iBookId");
        jsonReq.remove("clazz");
        jsonReq.remove("iTchId");
        // The same "-1" test is repeated so that the removal mirrors the add above. msg was
        // already serialized, so this does not change the request.
        if(!"-1".equals(classId)){
            jsonReq.remove("sClassId");
        }

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getStuRank", msg, 0, new HttpEncapsulation.IRequestCallBack() {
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
                // A nonzero code is reported through failed, guarded so an exception from the
                // callback is only printed.
                if (0 != code) {
                    if (null != taskListCallBack) {

                        try {
                            taskListCallBack.failed(code, Msg.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // The reply is URL-decoded and parsed as a JSON array of Rank, which is passed to
                // success as it is.
                List<Rank> taskBeanList = JsonUtil.listFromUrlDecodeJson(Msg.toString(), new TypeToken<List<Rank>>() {
                }.getType());
                if (null != taskListCallBack) {
                    taskListCallBack.success(taskBeanList);
                }
            }

        });
    }
}
