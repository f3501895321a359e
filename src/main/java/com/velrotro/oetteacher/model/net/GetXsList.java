/*
 * Requests a list of server entries for one service type and the stored school, and hands the
 * parsed result to a NetBack.Modle callback. getXsList checks the network, builds a JSON body from
 * the service type and the school id kept in AppConfig, and sends it through
 * HttpEncapsulation.reqWithKZ. The reply arrives in mainThread: a nonzero status shows a toast and
 * reports an error, and status 0 turns the text into an XsList. XsList and Ser are the shapes that
 * parsing fills: a list of entries, each carrying ids, an IP, a port, a school id and a directory
 * string.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;

public class GetXsList {

    /**
     * Returns nothing; the outcome reaches modle later. A null modle is allowed: the request is
     * still sent but nothing is reported back.
     */
    public static void getXsList(Context context, final NetBack.Modle<XsList> modle,
                                 final String stype) throws Exception {
        // With no network no request is made, and the error is reported with code 0 and the
        // service type.
        if (VToast.neterro(context)) {
            if(modle!=null) {
                // new Handler() binds to the calling thread's Looper, so the caller must be on a
                // thread that has one; the 10 ms delay makes onErro run after getXsList has
                // returned instead of inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        modle.onErro(0, stype);
                    }
                }, 10);
            }
            return;
        }
        JsonObject j0 = new JsonObject();
        j0.addProperty("iVersion", 1);
        j0.addProperty("sServiceType", stype);
        j0.addProperty("iSchoolId", AppConfig.get("school_id",0));
        j0.addProperty("Desc", "abc");
        String params = j0.toString();
        // params was serialized on the line above, so these removals do not change the body that
        // is sent.
        j0.remove("iVersion");
        j0.remove("sServiceType");
        j0.remove("iSchoolId");
        j0.remove("Desc");
        String url = "http://ms.homework.example/XhServerMg/GetXsList";
        // This call passes null as the first argument and a full address, where the other requests
        // in this package pass a code and a relative path.
        HttpEncapsulation.reqWithKZ(null, url, params, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {
            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {
            }

            @Override
            public void mainThread(final int i, Object o) {
                // A nonzero i is a failure; the try keeps a null o, or a failing toast, from
                // throwing out of the callback.
                if (i != 0) {

                    try {
                        VToast.showShort(o.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(modle!=null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // onErro gets the failing status but stype, not the server's
                                // message, as its second argument.
                                modle.onErro(i, stype);
                            }
                        }, 10);
                    }
                    return;
                }
                // A successful reply with no text ends here without calling modle, so the caller
                // receives neither success nor error.
                if (o == null || "".equals(o.toString())) {
                    return;
                }
                if(modle==null){
                    return;
                }
                XsList servers = JsonUtil.fromUrlDecodeJson(o.toString(), XsList.class);
                modle.onSucess(servers);
            }

            @Override
            public void onEvent(int i, int i1, String s, String s1) {

            }
        });
    }

    public class XsList {
        @SerializedName("XsList")
        private List<Ser> xsList;
        private String sServiceType;
        private int iVersion;

        public List<Ser> getXsList() {
            return xsList;
        }

        public void setXsList(List<Ser> xsList) {
            this.xsList = xsList;
        }

        public String getsServiceType() {
            return sServiceType;
        }

        public void setsServiceType(String sServiceType) {
            this.sServiceType = sServiceType;
        }

        public int getiVersion() {
            return iVersion;
        }

        public void setiVersion(int iVersion) {
            this.iVersion = iVersion;
        }
    }

    /**
     * One entry of the list; the JSON key SchoolId fills schoolId, and the other fields match keys
     * of the same name.
     */
    public class Ser {
        private int iServerId, iServerPort;
        @SerializedName("SchoolId")
        private int schoolId;
        private String sDirLocation = "", sServerIp;

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getiServerId() {
            return iServerId;
        }

        public void setiServerId(int iServerId) {
            this.iServerId = iServerId;
        }

        public int getiServerPort() {
            return iServerPort;
        }

        public void setiServerPort(int iServerPort) {
            this.iServerPort = iServerPort;
        }

        public String getsDirLocation() {
            return sDirLocation;
        }

        public void setsDirLocation(String sDirLocation) {
            this.sDirLocation = sDirLocation;
        }

        public String getsServerIp() {
            return sServerIp;
        }

        public void setsServerIp(String sServerIp) {
            this.sServerIp = sServerIp;
        }
    }
}
