/*
 * Fetches the score limit set for one class, stores it in AppConfig under the class id, and passes
 * the parsed ClsLimitScore to a NetBack.Modle callback. Unlike the list requests, both prechecks
 * (no network, or AppContext.checkParams returning false) report through onSucess(null) rather
 * than onErro, so a caller must treat a null model as a failure. The body is AppContext's shared
 * parameter map plus sClassId. A nonzero reply code goes to onErro, and only a reply that parses
 * and carries a class id reaches onSucess with a value.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.Map;

public class GetClsLimitScoreReq {
    /**
     * ClassId is the only request-specific field, and no school id is added here.
     */
    public static void getClsLimitScore(Context context, final String ClassId, final NetBack.Modle<ClsLimitScore> callBack) {
        if (VToast.neterro(context)) {
            if (null != callBack) {
                callBack.onSucess(null);
            }
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (null != callBack) {
                callBack.onSucess(null);
            }
            return;
        }


        Map<String, String> maps = AppContext.appContext().getMaps();
        final JsonObject jsonReq = new JsonObject();
        for (String key : maps.keySet()) {
            jsonReq.addProperty(key, maps.get(key));
        }
        jsonReq.addProperty("sClassId", ClassId);

        String msg = jsonReq.toString();

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getClsLimitScore", msg, 0, new HttpEncapsulation.IRequestCallBack() {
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
                // A nonzero code is passed to onErro with Msg as text, and an exception thrown by
                // the callback is printed instead of escaping.
                if (0 != code) {
                    if (null != callBack) {

                        try {
                            callBack.onErro(code, Msg.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                ClsLimitScore clsLimitScore = JsonUtil.fromUrlDecodeJson(Msg.toString(), ClsLimitScore.class);
                // A reply that does not parse or has no class id is reported as onSucess(null),
                // like a precheck failure.
                if ((null != clsLimitScore) && (null != clsLimitScore.getsClassId())) {
                    // The limit is cached with the reply's own class id as the key before the
                    // callback runs. For example, a reply with sClassId "c1" and iLimitScore "60"
                    // stores "60" under "c1".
                    AppConfig.put(clsLimitScore.getsClassId(), clsLimitScore.getiLimitScore());
                } else {
                    if (null != callBack) {
                        callBack.onSucess(null);
                    }
                    return;
                }
                if (null != callBack) {
                    callBack.onSucess(clsLimitScore);
                }
            }

        });

    }


    /**
     * Model of the reply body, filled by JsonUtil.fromUrlDecodeJson. getsClassId and
     * getiLimitScore are the two values this file reads.
     */
    public class ClsLimitScore {
        private int iTchId;// 用户Id
        private String sClassId;// 班级Id
        /**
         * Held as a String, and stored in AppConfig as that same String.
         */
        private String iLimitScore;// 分数线
        private double iUpdateTime;// 更新时间

        public int getiTchId() {
            return iTchId;
        }

        public void setiTchId(int iTchId) {
            this.iTchId = iTchId;
        }

        public String getsClassId() {
            return sClassId;
        }

        public void setsClassId(String sClassId) {
            this.sClassId = sClassId;
        }

        public String getiLimitScore() {
            return iLimitScore;
        }

        public void setiLimitScore(String iLimitScore) {
            this.iLimitScore = iLimitScore;
        }

        public double getiUpdateTime() {
            return iUpdateTime;
        }

        public void setiUpdateTime(double iUpdateTime) {
            this.iUpdateTime = iUpdateTime;
        }
    }
}
