/*
 * Loads schedule entries from the getApplyClass endpoint and hands those whose iState is not 0 to
 * a RequestCallBack.GetScheduleCallBack. Prechecks for network and AppContext.checkParams fail
 * with failed(-1, ""). The request body is AppContext's shared parameter map plus the school id. A
 * code-0 reply is decoded into the private Apply wrapper, and its changes list is filtered and
 * passed on. A missing wrapper or list becomes an empty list, so success is never given null.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Schedule;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetScheduleReq {
    public static void getSchedule(Context context, final RequestCallBack.GetScheduleCallBack callBack) {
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
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));

        // msg is fixed here, so removing iSchoolId afterwards does not alter the sent body.
        String msg = jsonReq.toString();
        // 还原
        jsonReq.remove("iSchoolId");


        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getApplyClass", msg, 0, new HttpEncapsulation.IRequestCallBack() {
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
                // A nonzero code goes to failed with Msg as text, and an exception thrown by the
                // callback is printed.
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
                // The reply is a JSON object rather than an array. Apply holds a version and the
                // changes list, and the changes list is what reaches the callback.
                Apply apply = JsonUtil.fromUrlDecodeJson(Msg.toString(), Apply.class);
                List<Schedule> schedules = null;
                if (null != apply) {
                    schedules = apply.getChanges();
                }
                // A reply that yields no Apply, or an Apply without changes, ends up as an empty
                // list rather than null.
                if (null == schedules) {
                    schedules = new ArrayList<Schedule>();
                }
                // 删掉 iState 为 0 的元素
                for (int i = schedules.size() - 1; i >= 0; i--) {
                    // Walking from the end keeps the remaining indices valid after each remove.
                    // With iState values [2, 0, 0, 1], i=3 keeps 1, i=2 and i=1 remove the zeros,
                    // and i=0 keeps 2, giving [2, 1]. A forward loop would skip the element that
                    // shifts into a removed slot.
                    if (schedules.get(i).getIState() == 0) {
                        schedules.remove(i);
                    }
                }
                if (null != callBack) {
                    callBack.success(schedules);
                }
            }

        });
    }

    /**
     * Wrapper matching the reply's top-level JSON object. It is private because only this file's
     * callback decodes into it.
     */
    private class Apply {
        private long version;
        private List<Schedule> changes;

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public List<Schedule> getChanges() {
            return changes;
        }

        public void setChanges(List<Schedule> changes) {
            this.changes = changes;
        }
    }
}
