/*
 * Publishes homework to the classes chosen in AppConfig and reports only success or failure. Both
 * methods check the network and AppContext's shared parameters, copy those parameters into a JSON
 * body, add the stored school, class and book choices plus the task fields, and post to the same
 * pushTask path. pushWork takes one question set with its time, pass score and id from the caller;
 * pushWorkEx instead sends a sorted question list as JSON text and fixes time, pass score and
 * question id at 0. In both, the status code in mainThread chooses between callBack.success and
 * callBack.failed.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 发布作业接口
 */
public class PushWorkReq {

    /**
     * @param context    获取网络状态
     * @param endTime    结束时间
     * @param questId    试卷ID
     * @param questInfo  试卷信息
     * @param time       耗时
     * @param score      及格分
     * @param callBack   回调
     */
    public static void pushWork(Context context, int endTime, int questId, String questInfo, int time, int score, final
    RequestCallBack.PushWorkCallBack callBack) {
        // Both early exits send nothing and report code -1 with an empty message.
        if (VToast.neterro(context)) {
            if (callBack != null) {
                callBack.failed(-1, "");
            }
            return;
        }

        if (!AppContext.appContext().checkParams()) {
            if (callBack != null) {
                callBack.failed(-1, "");
            }
            return;
        }

        // Shared parameters go in first, so a task field added below with the same key replaces
        // the shared value.
        Map<String, String> commonParams = AppContext.appContext().getMaps();
        JsonObject j0 = new JsonObject();
        for (String key : commonParams.keySet()) {
            j0.addProperty(key, commonParams.get(key));
        }
        j0.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // Class ids are sent twice, from two AppConfig keys, as sClassId and clazzIds; each is an
        // empty string when nothing is stored.
        j0.addProperty("sClassId", AppConfig.get("checked_class_ids", ""));
        j0.addProperty("clazzIds", AppConfig.get(AppConfig.CHECKED_ClAZZ_S, ""));//班级ID
        j0.addProperty("iBookId", AppConfig.get("used_book_id", 0));
        j0.addProperty("iEndTime", endTime);
        j0.addProperty("iTime", time);
        // This method always sends iType 0; pushWorkEx sends 1 or 2.
        j0.addProperty("iType", 0);
        j0.addProperty("iPassScore", score);
        j0.addProperty("iQuestId", questId);
        j0.addProperty("sQuestInfo", questInfo);
        String params = j0.toString();
        // params was serialized above, so these removals do not change what is sent.
        j0.remove("iSchoolId");
        j0.remove("sClassId");

        j0.remove("iTime");
        j0.remove("iBookId");
        j0.remove("iEndTime");
        j0.remove("iQuestId");
        j0.remove("sQuestInfo");

        j0.remove("iPassScore");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/pushTask", params, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void onRecvDate(int i, byte[] bytes, int i1, String s) {

                    }

                    @Override
                    public void onProgress(int i, double v, double v1, String s) {

                    }

                    @Override
                    public void mainThread(int i, Object o) {
                        if (callBack != null) {
                            if (i != 0) {
                                // o.toString() throws on a null o; the catch logs that, and any
                                // exception from failed, instead of letting it escape.
                                try {
                                    callBack.failed(i, o.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callBack.success();
                            }
                        }
                    }

                    @Override
                    public void onEvent(int i, int i1, String s, String s1) {

                    }
                });
    }

    /**
     * questionLst must not be null and is sorted in place, so the caller's list order changes; its
     * elements must be Comparable for Collections.sort to compile.
     */
    public static void pushWorkEx(Context context, int endTime,
                                  String quests,
                                  ArrayList<HomeWork.WorkBean.QuestionsBean> questionLst,
                                  final RequestCallBack.PushWorkCallBack callBack) {
        if (VToast.neterro(context)) {
            if (callBack != null) {
                callBack.failed(-1, "");
            }
            return;
        }

        if (!AppContext.appContext().checkParams()) {
            if (callBack != null) {
                callBack.failed(-1, "");
            }
            return;
        }

        Map<String, String> commonParams = AppContext.appContext().getMaps();
        JsonObject j0 = new JsonObject();
        for (String key : commonParams.keySet()) {
            j0.addProperty(key, commonParams.get(key));
        }
        // The school, class and book values come from AppConfig, as in pushWork, and default to 0
        // or an empty string.
        j0.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        j0.addProperty("sClassId", AppConfig.get("checked_class_ids", ""));
        j0.addProperty("clazzIds", AppConfig.get(AppConfig.CHECKED_ClAZZ_S, ""));
        j0.addProperty("iBookId", AppConfig.get("used_book_id", 0));
        j0.addProperty("iEndTime", endTime);
        j0.addProperty("iTime", 0);
        // iType is 2 when the stored book name contains 模拟 and 1 for any other name, including the
        // empty default.
        String bn = AppConfig.get("used_book_name", "");
        boolean bool = bn.contains("模拟");
        j0.addProperty("iType", bool ? 2 : 1);
        j0.addProperty("iPassScore", 0);
        j0.addProperty("iQuestId", 0);
        // TextUtils.isEmpty covers both null and empty, so either sends the fixed placeholder
        // text; otherwise the text is trimmed.
        j0.addProperty("sQuestInfo", TextUtils.isEmpty(quests) ? "未下载书本" : quests.trim());
        Collections.sort(questionLst);
        // The list is serialized after sorting, so the JSON order matches the sort order.
        String qs = new Gson().toJson(questionLst);
        // The question list goes into the body as one string property, JSON text nested inside the
        // body, not as a JSON array.
        j0.addProperty("questions", qs);
        String params = j0.toString();
        // only the question list is logged; the request body carries the session parameters
        XHLog.d("xqf", "布置作业=>" + qs);

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/pushTask", params, 0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void onRecvDate(int i, byte[] bytes, int i1, String s) {

                    }

                    @Override
                    public void onProgress(int i, double v, double v1, String s) {

                    }

                    @Override
                    public void mainThread(int i, Object o) {
                        if (callBack != null) {
                            if (i != 0) {
                                try {
                                    // o.toString() throws on a null o; the catch logs that, and
                                    // any exception from failed, so nothing escapes the callback.
                                    callBack.failed(i, o.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callBack.success();
                            }
                        }
                    }

                    @Override
                    public void onEvent(int i, int i1, String s, String s1) {

                    }
                });
    }
}
