/*
 * Requests students' practice records for a book and range, optionally for one class, and returns
 * them as a list of SelfPractise. getPractiseList fails early with failed(-1, "") when there is no
 * network or AppContext.checkParams is false. It then merges AppContext's shared parameter map
 * with the school id, the static AppContext.collId, the book id, the range id, the clazz flag and,
 * when given, the class id. It serializes that body to msg and posts it with
 * HttpEncapsulation.reqWithKZ, whose mainThread callback maps a nonzero code to failed and decodes
 * a code-0 reply into the list.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.SelfPractise;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetPractiseListReq {
    /**
     * rangeId is sent under the key "iRangId". classId may be null, in which case sClassId is left
     * out of the body.
     */
    public static void getPractiseList(Context context,final int iBookId,final String classId,final int rangeId,final boolean clazz, final RequestCallBack.GetPractiseListCallBack callBack) {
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
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // AppContext.collId is static state read at call time, so whatever value it holds at this
        // moment is what gets sent.
        jsonReq.addProperty("iCoId", AppContext.collId);

        if (null != classId) {
            jsonReq.addProperty("sClassId",classId );
        }
        jsonReq.addProperty("iBookId", iBookId);
        jsonReq.addProperty("iRangId", rangeId);
        jsonReq.addProperty("clazz", clazz);
        // The body is built here, so the removals below do not affect what is sent. Removing
        // sClassId when it was never added has no effect.
        String msg = jsonReq.toString();
        // 还原

        jsonReq.remove("iSchoolId");
        jsonReq.remove("iCoId");
        jsonReq.remove("sClassId");
        jsonReq.remove("iBookId");
        jsonReq.remove("clazz");
        jsonReq.remove("iRangId");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getStuPractice", msg, 0, new HttpEncapsulation.IRequestCallBack() {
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
                // Nonzero codes go to failed with Msg as text, and an exception thrown by the
                // callback is printed rather than propagated.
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
                // A code-0 reply is URL-decoded and parsed as a JSON array of SelfPractise, then
                // handed to success unchecked.
                List<SelfPractise> practiseList = JsonUtil.listFromUrlDecodeJson(Msg.toString(), new TypeToken<List<SelfPractise>>() {
                }.getType());
                if (null != callBack) {
                    callBack.success(practiseList);
                }
            }
        });
    }

}
