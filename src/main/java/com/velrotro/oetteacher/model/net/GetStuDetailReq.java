/*
 * Fetches one student's detail for a book, decodes it into the nested Rank model with its list of
 * QuestRank, and reports through a NetBack.Modle<Rank> callback. Error paths differ from success.
 * The two prechecks and a nonzero reply code each post onErro to a new Handler with a 10 ms delay,
 * so the error arrives after the current call has returned. A code-0 reply, by contrast, calls
 * onSucess directly. The body is AppContext's shared parameter map plus the student id, book id
 * and school id.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.parsebean.output.QuestRank;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetStuDetailReq {

    /**
     * callback is checked for null before any Runnable is posted, so a null callback simply
     * produces no report.
     */
    public static void getStuDetail(Context context,final int iStuId,final int iBookId, final NetBack.Modle<Rank> callback) {
        if (VToast.neterro(context)) {
            if (null != callback) {
                // new Handler() binds to the Looper of the calling thread, so this method must run
                // on a thread that has one. Because of the 10 ms delay, getStuDetail returns
                // before onErro runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onErro(-1,"");
                    }
                },10);
            }
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (null != callback) {
                // Same delayed delivery as the network failure above, with the same code -1 and
                // empty message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onErro(-1,"");
                    }
                },10);

            }
            return;
        }

        Map<String, String> maps = AppContext.appContext().getMaps();
        final JsonObject jsonReq = new JsonObject();
        for (String key : maps.keySet()) {
            jsonReq.addProperty(key, maps.get(key));
        }

        jsonReq.addProperty("iStuId",iStuId );
        jsonReq.addProperty("iBookId",iBookId );
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));

        // msg is fixed here, so removing the three added keys afterwards does not change the sent
        // body.
        String msg = jsonReq.toString();
        // 还原
        jsonReq.remove("iStuId");
        jsonReq.remove("iBookId");
        jsonReq.remove("iSchoolId");

        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getStuDetail", msg, 0, new HttpEncapsulation.IRequestCallBack() {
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
            public void mainThread(final int code, final Object Msg) {
                if (0 != code) {
                    if (null != callback) {
                        // The error is posted with a 10 ms delay on a Handler created on the
                        // thread running mainThread. The callback call is wrapped so that an
                        // exception from it is printed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    callback.onErro(code, Msg.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },10);
                    }
                    return;
                }


                // A code-0 reply is decoded straight into this file's Rank and passed to onSucess
                // without delay. There is no null check on the decoded result.
                Rank rank = JsonUtil.fromUrlDecodeJson(Msg.toString(), Rank.class);
                    if (null != callback) {
                        callback.onSucess(rank);
                    }
            }
        });
    }


 /**
  * Reply model for one student: name, class, score, count and the per-question QuestRank list. It
  * is not the same type as the bean Rank imported by GetRankListReq. Being a non-static inner
  * class, it is named GetStuDetailReq.Rank outside this file.
  */
 public class   Rank {
        /**
         * Per-question entries of the student's detail, filled from the reply's "list" field.
         */
        private List<QuestRank> list;
        private int iStuId;
        private String sStuName;
        private String sClassId;
        private String sClassName;
        private int iScore;
        private int iNum;

        public List<QuestRank> getList() {
            return list;
        }

        public void setList(List<QuestRank> list) {
            this.list = list;
        }

        public int getiStuId() {
            return iStuId;
        }

        public void setiStuId(int iStuId) {
            this.iStuId = iStuId;
        }

        public String getsStuName() {
            return sStuName;
        }

        public void setsStuName(String sStuName) {
            this.sStuName = sStuName;
        }

        public String getsClassId() {
            return sClassId;
        }

        public void setsClassId(String sClassId) {
            this.sClassId = sClassId;
        }

        public String getsClassName() {
            return sClassName;
        }

        public void setsClassName(String sClassName) {
            this.sClassName = sClassName;
        }

        public int getiScore() {
            return iScore;
        }

        public void setiScore(int iScore) {
            this.iScore = iScore;
        }

        public int getiNum() {
            return iNum;
        }

        public void setiNum(int iNum) {
            this.iNum = iNum;
        }


    }
}
