/*
 * Creates a class for a given school with a name and a description and reports back through a
 * RequestCallBack.CreateClassCallBack. The body is the session map from AppContext plus those
 * three fields, and it is posted to the createClass path. Local check failures call failed(-1, "")
 * and send nothing. A nonzero server code shows a short toast of the returned text and calls
 * failed with the code and text, and a zero code calls success() with no data.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;

import java.util.Map;

/**
 * 功能描述：创建班级
 */
public class CreateClassReq {
    /**
     * The school ID here comes from the caller, not from AppConfig's school_id as in the other
     * class requests, so the caller chooses which school the new class belongs to.
     */
    public static void createClass(final Context context, int iSchoolId, String sClassName,
                                   String sClassDes, final RequestCallBack.CreateClassCallBack createClassCallBack){
        if (VToast.neterro(context)) {
            if(createClassCallBack != null) createClassCallBack.failed(-1,"");
            return;
        }
        // A false checkParams stops the call before any network work, in the same way as the
        // network check above.
        if(!AppContext.appContext().checkParams()) {
            if(createClassCallBack != null) createClassCallBack.failed(-1,"");
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        JsonObject params = new JsonObject();
        for(String key : maps.keySet()) {
            params.addProperty(key, maps.get(key));
        }
        // sClassDes is passed to addProperty as given, so a null description is still sent under
        // its key rather than being skipped.
        params.addProperty("iSchoolId", iSchoolId);
        params.addProperty("sClassName", sClassName);
        params.addProperty("sClassDes",sClassDes);
        // The body string is taken before the three removals, so those removals do not change what
        // is sent.
        String p = params.toString();
        params.remove("iSchoolId");
        params.remove("sClassName");
        params.remove("sClassDes");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/createClass", p, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int ret, Object data) {
                        // A null callback means the server's reply, including any error toast, is
                        // ignored.
                        if(createClassCallBack == null) return;
                        if (ret != 0) {
                            try {
                                VToast.showShort(data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                createClassCallBack.failed(ret,data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        createClassCallBack.success();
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
