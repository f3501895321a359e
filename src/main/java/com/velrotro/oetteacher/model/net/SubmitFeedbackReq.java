/*
 * Posts a user's feedback text, together with the stored school id, to the feedback endpoint. It
 * reports the outcome through a SubmitFeedbackCallBack. The JSON is built from the AppContext
 * common parameters plus sContent and iSchoolId, and is serialised to a string before it is sent.
 * Pre-checks and server errors both end in failed(). Only event type 0 ends in success().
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

public class SubmitFeedbackReq {


    /**
     * When VToast.neterro returns true or checkParams fails, failed(-1, "") is called and nothing
     * is sent. Callers that treat -1 as "already handled" therefore stay silent in that case.
     */
    public static void submitFeedback(Context context, String sContent, RequestCallBack.SubmitFeedbackCallBack submitFeedbackCallBack) {
        if (VToast.neterro(context)) {
            if (submitFeedbackCallBack != null) {
                submitFeedbackCallBack.failed(-1, "");
            }
            return;
        }


        if(!AppContext.appContext().checkParams()){
            if(submitFeedbackCallBack != null){
                submitFeedbackCallBack.failed(-1, "");
            }
            return;
        }

        Map<String,String> maps = AppContext.appContext().getMaps();
        JsonObject objectRoot = new JsonObject();

        for(String key : maps.keySet()){
            objectRoot.addProperty(key,maps.get(key));
        }

        objectRoot.addProperty("sContent",sContent);
        // The school id comes from AppConfig, with 0 when none is stored. It is added after
        // sContent and after the common parameters, so it replaces any common parameter with the
        // same name.
        objectRoot.addProperty("iSchoolId",AppConfig.get("school_id",0));


        // The request body is fixed at this point. Later changes to objectRoot do not reach the
        // server.
        String param = objectRoot.toString();
        objectRoot.remove("sContent");
        objectRoot.remove("iSchoolId");


        HttpEncapsulation.reqWithKZ("SB103001","/main/feedback", param, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int eventType, Object data) {

                if (eventType != 0) {
                    if (submitFeedbackCallBack != null) {
                        try {
                            // The exception catch also covers a null data value, which would throw
                            // in toString and skip failed().
                            submitFeedbackCallBack.failed(eventType, data.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (submitFeedbackCallBack != null) {
                        submitFeedbackCallBack.success();
                    }
                }
            }

            @Override
            public void onProgress(int eventType, double progress, double total, String tag) {

            }

            @Override
            public void onEvent(int isSucess, int errCode, String errMsg, String tag) {

            }

            @Override
            public void onRecvDate(int contclass, byte[] ppContent, int pContent, String tag) {

            }
        });
    }
}
