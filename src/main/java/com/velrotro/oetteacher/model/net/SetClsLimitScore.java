/*
 * Sends a teacher's minimum score for one class to the server and reports the result through a
 * NetBack.Modle callback. The request body is built from the common parameters in
 * AppContext.getMaps() plus the class id and the score. The value is written to AppConfig only
 * after the server answers with event type 0.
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

public class SetClsLimitScore {

    /**
     * If VToast.neterro returns true or checkParams fails, no request is sent and the callback
     * still gets onSucess(null). The caller cannot tell this case apart from a real success.
     */
    public static void setClsLimitScore(Context instance, String sClassId, int iLimitScore,NetBack.Modle callBack) {
        if (VToast.neterro(instance)) {
            if(callBack != null){
                callBack.onSucess(null);
            }
            return;
        }

        if(!AppContext.appContext().checkParams()){
            if(callBack != null){
                callBack.onSucess(null);
            }
            return;
        }

        Map<String,String> maps = AppContext.appContext().getMaps();
        JsonObject objectRoot = new JsonObject();

        // Each common parameter becomes a string property. Gson replaces a property that is added
        // again, so a shared key named sClassId or iLimitScore is overwritten by the lines below.
        for(String key : maps.keySet()){
            objectRoot.addProperty(key,maps.get(key));
        }

        objectRoot.addProperty("sClassId",sClassId);
        objectRoot.addProperty("iLimitScore",iLimitScore);
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/setClsLimitScore", objectRoot.toString(), 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int eventType, Object data) {

                // Only event type 0 counts as success. Any other value goes to onErro together
                // with data.toString().
                if (eventType != 0) {
                    if(callBack != null){
                        // If data is null, the NullPointerException from toString is caught here,
                        // so onErro is never called for that failure.
                        try {
                            callBack.onErro(eventType,data.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    // remember the limit score for this class locally
                    AppConfig.put(sClassId,iLimitScore+"");

                    if(callBack != null){
                        callBack.onSucess(null);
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
