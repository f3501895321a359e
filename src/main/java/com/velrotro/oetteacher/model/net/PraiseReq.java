/*
 * Sends a praise request for one student task and reports the outcome through a NetBack.Modle.
 * praise checks the network and AppContext's shared parameters, copies those parameters into a
 * JSON body, adds the stored school id and the task id, and posts it. mainThread reports onErro
 * with the status and reply text on failure and onSucess on status 0.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;

import java.util.Map;

public class PraiseReq {

    /**
     * callback is a raw NetBack.Modle; on success it receives an empty string, since the reply
     * body is never read.
     */
    public static void praise(Context context, String stuTaskId, int flg, final NetBack.Modle callback) {
        // Both early exits send nothing and report code -1 with an empty message.
        if (VToast.neterro(context)) {
            if (callback != null) {
                callback.onErro(-1, "");
            }
            return;
        }

        if (!AppContext.appContext().checkParams()) {
            if (callback != null) {
                callback.onErro(-1, "");
            }
            return;
        }
        Map<String, String> conmPar = AppContext.appContext().getMaps();
        JsonObject j0 = new JsonObject();
        for (String key : conmPar.keySet()) {
            j0.addProperty(key, conmPar.get(key));
        }
        // The school comes from AppConfig and is 0 when none is stored; shared parameters were
        // added first, so these keys would replace same-named ones.
        j0.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        j0.addProperty("stuTaskId", stuTaskId);
        String url = "/api/teacher/praise";
        String params = j0.toString();
        // params is already a string, so these removals do not change the body.
        j0.remove("iSchoolId");
        j0.remove("stuTaskId");
        HttpEncapsulation.reqWithKZ("SA101005", url, params, 0, new HttpEncapsulation
                .IRequestCallBack() {
            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {

            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {

            }

            @Override
            public void mainThread(int i, Object o) {
                if (i != 0) {
                    if (callback != null) {
                        try {
                            // o.toString() throws on a null o; the catch logs that, and any
                            // exception from onErro, instead of letting it escape.
                            callback.onErro(i, o.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSucess("");
                }

            }

            @Override
            public void onEvent(int i, int i1, String s, String s1) {

            }
        });
    }
}
