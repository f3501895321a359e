/*
 * Fetches time ranges for the current school and passes them to a GetTimeRangeCallBack.
 * getTimeRange gives failed(-1, "") when VToast.neterro returns true or AppContext.checkParams
 * fails. Otherwise it sends the shared AppContext map with iSchoolId through
 * HttpEncapsulation.reqWithKZ. mainThread turns a non-zero code into failed with the reply text,
 * and a zero code into a URL-decoded TimeRange list for success; nothing is cached.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.TimeRange;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetTimeRangeReq {


    public static void getTimeRange(Context context,final RequestCallBack.GetTimeRangeCallBack callBack) {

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
        // iSchoolId replaces any same-named key copied from the shared map, and its removal after
        // toString does not touch the sent body.
        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));

        String content = json.toString();
        json.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getTimeRange", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int rspCode, Object obj) {
                if(rspCode!=0){
                    // The if governs the whole try statement, so with a null callBack nothing in
                    // it runs. Inside it, an exception from obj.toString() or failed is printed
                    // and dropped.
                    if(callBack!=null)
                    try {
                        callBack.failed(rspCode,obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                List<TimeRange> timeRanges=JsonUtil.listFromUrlDecodeJson(obj.toString(),new TypeToken<List<TimeRange>>(){}.getType());
                // The decoded list goes to success without a null check.
                if(callBack!=null) callBack.success(timeRanges);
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
