/*
 * Fetches student level data and hands it to a GetStudentLevelCallBack. getStudentLevel answers
 * failed(-1, "") if VToast.neterro returns true or AppContext.checkParams fails. Otherwise it
 * builds one JSON body from AppContext's shared map plus the current class, book and school
 * settings, and sends it through HttpEncapsulation.reqWithKZ. The reply arrives in mainThread: a
 * non-zero code becomes failed, and a zero code is URL-decoded into a StudentLevel list for
 * success.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.StudentLevel;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetStudentLevelReq {


    public static void getStudentLevel(Context context, final RequestCallBack.GetStudentLevelCallBack callBack) {

        if (VToast.neterro(context)) {
            if (callBack != null) callBack.failed(-1, "");
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (callBack != null) callBack.failed(-1, "");
            return;
        }
        AppContext appContext = AppContext.appContext();
        Map<String, String> maps = appContext.getMaps();

        JsonObject json = new JsonObject();
        // Every entry of the shared map is copied first, so a field added below replaces any map
        // entry with the same key.
        for (String key : maps.keySet()
                ) {
            json.addProperty(key, maps.get(key));
        }
        json.addProperty("iCoId", AppContext.collId);
        json.addProperty("sClassId", AppConfig.get("checked_class_ids", ""));
        json.addProperty("iBookId", AppConfig.get("used_book_id", 0));
        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        json.addProperty("clazzIds", AppConfig.get(AppConfig.CHECKED_ClAZZ_S, ""));

        // content is fixed here as text, so the removals below do not change the body that is
        // sent.
        String content = json.toString();
        json.remove("iCoId");
        json.remove("sClassId");
        json.remove("iBookId");
        json.remove("iSchoolId");
        json.remove("clazzIds");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getStuLevel", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int rspCode, Object obj) {
                if (rspCode != 0) {
                    if (callBack != null) {
                        try {
                            // An exception from obj.toString() or from failed itself is caught and
                            // printed, and in that case the caller gets no callback at all.
                            callBack.failed(rspCode, obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                // Only a zero code reaches here; the decoded list is passed to success as JsonUtil
                // returns it, with no null or empty check.
                List<StudentLevel>  datas = JsonUtil.listFromUrlDecodeJson(obj.toString(),new TypeToken<List<StudentLevel>>(){}.getType());
                if (callBack != null) callBack.success(datas);
            }

            @Override
            public void onProgress(int nFlag, double current, double total, String errmsg) {

            }

            @Override
            public void onRecvDate(int eventHand, byte[] srcBuf, int nRet, String errmsg) {

            }

            @Override
            public void onEvent(int nMessage, int nCode, String msgId, String msg) {

            }
        });
    }
}
