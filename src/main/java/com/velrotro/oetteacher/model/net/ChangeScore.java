/*
 * Sends a teacher's score for one question of one student's task to the changeScore path and tells
 * listeners that a list has changed. The body is the session map plus the student, task, question
 * and score values, and it is logged before sending. On a zero code it posts a MessageEvent
 * "REFREASH_LIST" on the default EventBus and then calls onSucess(""). On a nonzero code it calls
 * onErro with the code and text, and it shows no toast.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.velrotro.commons.MessageEvent;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述： 老师教学小应用：客观题打分
 */
public class ChangeScore {
    /**
     * The local checks fail with onErro(-1, "") and send nothing. The callback may be null,
     * because each use of it is guarded.
     */
    public static void changeScore(final Context context, String sTaskId,
                                   int iQuestId, int iScore, int iStuId, final NetBack.Modle callback){
        if (VToast.neterro(context)) {
            if(callback != null) callback.onErro(-1,"");
            return;
        }
        if(!AppContext.appContext().checkParams()) {
            if(callback != null) callback.onErro(-1,"");
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        JsonObject params = new JsonObject();
        for(String key : maps.keySet()) {
            params.addProperty(key, maps.get(key));
        }
        // All four values are written as JSON properties, with iQuestId, iScore and iStuId as
        // numbers. Unlike most requests here, they stay in params after sending.
        params.addProperty("iStuId", iStuId);
        params.addProperty("sTaskId", sTaskId);
        params.addProperty("iQuestId", iQuestId);
        params.addProperty("iScore", iScore);
        String p = params.toString();
        Log.v("tester---changeScore",p);
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/changeScore", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // The response is logged before ret is checked. The try keeps an exception
                        // from data.toString(), for example on null data, from ending the handler.
                        try {
                            Log.v("tester---mainThread",data.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ret != 0) {
                            try {
                                if(callback != null) callback.onErro(ret,data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // The event is posted even when callback is null, so subscribers to
                        // "REFREASH_LIST" hear of every successful score change. It is posted
                        // before onSucess runs.
                        EventBus.getDefault().post(new MessageEvent("REFREASH_LIST"));
                        if(callback != null) callback.onSucess("");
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
