/*
 * Requests term records for a given book and returns them through a NetBack.ModleList.
 * getTermRecord sends the shared AppContext map plus iBookId and iSchoolId through
 * HttpEncapsulation.reqWithKZ, then decodes a zero-code reply into a TermRecord list. Every
 * failure path posts onErro through a new Handler after 10 ms instead of calling it at once. Those
 * paths are VToast.neterro returning true, a failed params check and a non-zero reply code. The
 * success path calls onSucess directly inside mainThread.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

/**学生历史成绩
 */
public class GetTermRecord {


    /**
     * bookId comes from the caller, whereas GetStudentLevelReq and GetTestQuestionIdsReq read
     * used_book_id from AppConfig.
     */
    public static void getTermRecord(Context context,int bookId, final NetBack.ModleList<TermRecord> callback) {
        if (VToast.neterro(context)) {
            if (callback != null)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onErro(-1, "");
                    }
                }, 10);

            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (callback != null)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onErro(-1, "");
                    }
                }, 10);

            return;
        }

        AppContext appContext = AppContext.appContext();
        Map<String, String> maps = appContext.getMaps();

        JsonObject json = new JsonObject();
        for (String key : maps.keySet()
                ) {
            json.addProperty(key, maps.get(key));
        }

        json.addProperty("iBookId", bookId);
        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));


        // The body is captured as text here, so removing iBookId and iSchoolId afterwards leaves
        // the sent content unchanged.
        String content = json.toString();

        json.remove("iBookId");
        json.remove("iSchoolId");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getTermRecord", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(final int rspCode, final Object obj) {

                if (rspCode != 0) {
                    if (callback != null)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An exception from obj.toString() or from onErro is printed
                                    // and dropped inside the Runnable, so the caller then hears
                                    // nothing.
                                    callback.onErro(rspCode,obj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 10);
                    return ;
                }
                List<TermRecord> datas = JsonUtil.listFromUrlDecodeJson(obj.toString(), new TypeToken<List<TermRecord>>() {
                }.getType());
                // onSucess runs at once, so success and error reach the caller with different
                // timing: direct versus posted 10 ms later.
                if (callback != null)
                    callback.onSucess(datas);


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
