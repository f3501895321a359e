/*
 * Fetches the student ranking for one task from the getExcellentDetail path and returns it as a
 * ShowOutput. The body is the session map from AppContext plus the task ID and the fixed class and
 * order fields. On a zero code the response text is parsed through JsonUtil.fromUrlDecodeJson into
 * a ShowOutput and given to onSucess. On a nonzero code onErro gets the code and text, and no
 * toast is shown.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.parsebean.output.ShowOutput;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.Map;

/**
 * 功能描述： 老师获取作业小应用：获取学生排行（成绩）
 */
public class ExcellentDetailReq {
    /**
     * 请求字段：
     *         String	sTaskId		作业ID
     *         String	sClassId 	班级ID，固定传空
     *         int		iOrderType 	排行类型，固定为 1
     */
    public static void getExcellentDetail(final Context context, String sTaskId, String sClassId,
                                         final NetBack.Modle<ShowOutput> callback) {

        // With no network, as reported by VToast.neterro, the callback gets onErro(-1, "") and
        // nothing is sent.
        if (VToast.neterro(context)) {
            if(callback != null) callback.onErro(-1,"");
            return;
        }

        // A false checkParams also ends the call with onErro(-1, "") before any body is built.
        if (!AppContext.appContext().checkParams()) {
            if(callback != null) callback.onErro(-1,"");
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        JsonObject params = new JsonObject();
        for (String key : maps.keySet()) {
            params.addProperty(key, maps.get(key));
        }
        // The body keys are set to the values described in the method's doc, and the caller's
        // sClassId argument is not read.
        params.addProperty("sTaskId", sTaskId);
        params.addProperty("sClassId", "");
        params.addProperty("iOrderType", 1);
        // The string is taken before the removals, so the three fields still reach the server.
        String p = params.toString();
        params.remove("sTaskId");
        params.remove("sClassId");
        params.remove("iOrderType");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getExcellentDetail", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // Every use of callback is checked for null separately, so a null callback
                        // just drops the result.
                        if (ret != 0) {
                            if(callback != null) callback.onErro(ret,data.toString());
                            return;
                        }
                        // The data is handled as URL-encoded JSON text and decoded by JsonUtil
                        // into ShowOutput before it is handed on.
                        ShowOutput base = JsonUtil.fromUrlDecodeJson(data.toString(),
                                ShowOutput.class);
                        if(callback != null) callback.onSucess(base);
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
