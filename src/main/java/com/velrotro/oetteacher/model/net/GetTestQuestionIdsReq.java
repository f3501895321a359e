/*
 * Asks for question ids for the book currently in use and delivers them through a
 * GetTestQuestionIdsCallBack. getTestQuestionIds answers failed(-1, "") when VToast.neterro
 * returns true or the params check fails. Otherwise it sends the shared AppContext map plus
 * iBookId, iNum and iSchoolId to the getWorstQuest path. A zero-code reply is URL-decoded into a
 * QuestionIds object, whose list goes to success; nothing is cached.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestionIds;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.Map;

/**错题习题
 */
public class GetTestQuestionIdsReq {


    public static void getTestQuestionIds(Context context, final RequestCallBack.GetTestQuestionIdsCallBack callBack) {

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
        for (String key : maps.keySet()
                ) {
            json.addProperty(key, maps.get(key));
        }

        // The book id is read from AppConfig's used_book_id with 0 as the fallback argument, and
        // iNum is always sent as the literal 50.
        json.addProperty("iBookId", AppConfig.get("used_book_id", 0));
        json.addProperty("iNum", 50);
        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));


        // Serialized before the removals below, so the body still carries all three added fields.
        String content = json.toString();

        json.remove("iBookId");
        json.remove("iNum");
        json.remove("iSchoolId");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getWorstQuest", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int rspCode, Object obj) {
                if (rspCode != 0) {
                    if (callBack != null) {
                        try {
                            // An exception from obj.toString() or from failed is printed and
                            // swallowed, and the caller is then left without any callback.
                            callBack.failed(rspCode, obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                QuestionIds questionIds = JsonUtil.fromUrlDecodeJson(obj.toString(), QuestionIds.class);
                // A reply that does not parse gives failed(-1, "") even though the reply code was
                // 0.
                if (questionIds == null) {
                    if (callBack != null) callBack.failed(-1, "");
                    return;
                }

                // success receives getList() as parsed, with no null check on the list itself.
                if (callBack != null) callBack.success(questionIds.getList());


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
