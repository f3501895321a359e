/*
 * Loads the feedback list and delivers it to a RequestCallBack.GetFeedBackListCallBack. The steps
 * are: network and AppContext.checkParams prechecks that fail with failed(-1, ""); a JSON body
 * built from AppContext's shared parameter map plus the school id; and
 * HttpEncapsulation.reqWithKZ, whose mainThread callback maps a nonzero code to failed and code 0
 * to a decoded list of FeedBack. This request goes to the "SB103001" service on path
 * "/main/feedback-list", not to the "SA101005" teacher endpoints.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.FeedBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetFeedbackListReq {
    public static void getFeedBackList(Context context, final RequestCallBack.GetFeedBackListCallBack callBack) {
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
        // school_id is read from AppConfig with 0 as the default, and no other request-specific
        // field is sent.
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));

        // msg is fixed at this point, so removing iSchoolId afterwards leaves the sent body
        // unchanged.
        String msg = jsonReq.toString();

        // 还原
        jsonReq.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SB103001", "/main/feedback-list", msg, 0, new HttpEncapsulation.IRequestCallBack() {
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
                // Nonzero codes are failures. The callback call is wrapped so that an exception it
                // throws is only printed.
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
                // The reply is URL-decoded and parsed as a JSON array of FeedBack, then passed to
                // success as it is.
                List<FeedBack> feedBacks = JsonUtil.listFromUrlDecodeJson(Msg.toString(), new TypeToken<List<FeedBack>>() {
                }.getType());
                if (null != callBack) {
                    callBack.success(feedBacks);
                }
            }

        });
    }
}
