/*
 * Keeps a list of addresses and a current position for each service code, and fills those lists by
 * querying the platform user's micro-service endpoints. requestMicroService posts one JSON body to
 * each endpoint in turn and stops at the first answer with code 0. That answer's URL-decoded data
 * maps service codes to address arrays, and saveUrls replaces each listed code's addresses and
 * resets its position. getMicroUrl builds a request URL from the current address, and nextMicro
 * advances to the next address. The registry map is guarded by its own lock, and each entry guards
 * its list with its own monitor.
 */
package com.zalnerex.service;

import android.text.TextUtils;

import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微服务: 按服务编码 (如 SB103013 文件盒子, SB103015 管控) 从平台用户的微服务地址查询服务地址列表,
 * 保存每个编码的当前地址, nextMicro() 切换到下一个地址
 */
public class MicroServer {
    private static final String TAG = "[MicroServer]";

    /**
     * Entries are created on first lookup and never removed, so a code looked up before any answer
     * keeps an empty entry that saveUrls fills later.
     */
    private static final Map<String, MicroServer> SERVERS = new HashMap<>();

    private final List<String> urls = new ArrayList<>();
    /**
     * Position in urls; it stays 0 on an empty list, where currentUrl returns null.
     */
    private int index;

    /**
     * 微服务查询参数
     */
    public static class MicroReq {
        private String desc;
        private int schoolId;
        private String serverTypes;
        private boolean filterDirty;

        public MicroReq setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public MicroReq setSchoolId(int schoolId) {
            this.schoolId = schoolId;
            return this;
        }

        /** 服务编码, 多个以逗号分隔 */
        public MicroReq setServerTypes(String serverTypes) {
            this.serverTypes = serverTypes;
            return this;
        }

        /** 去掉返回中的空地址和重复地址 */
        public MicroReq setFilterDirty(boolean filterDirty) {
            this.filterDirty = filterDirty;
            return this;
        }
    }

    /**
     * The addresses known for a service code; an unknown code has none.
     */
    public static MicroServer getServerUrl(String serviceType) {
        // Lookup and insert happen under one lock, so two threads cannot create two entries for
        // the same code.
        synchronized (SERVERS) {
            MicroServer server = SERVERS.get(serviceType);
            if (server == null) {
                server = new MicroServer();
                SERVERS.put(serviceType, server);
            }
            return server;
        }
    }

    /**
     * Moves to the next address; false when there is none.
     */
    public synchronized boolean nextMicro() {
        // With three addresses, index goes from 0 to 1 to 2, and the next call returns false and
        // leaves it at 2; an empty list returns false at once.
        if (index + 1 < urls.size()) {
            index++;
            return true;
        }
        return false;
    }

    private synchronized String currentUrl() {
        return index < urls.size() ? urls.get(index) : null;
    }

    private synchronized void setUrls(List<String> list) {
        // Replaces the list rather than merging, and restarts at the first address, so any earlier
        // nextMicro position is lost.
        urls.clear();
        urls.addAll(list);
        index = 0;
    }

    /**
     * The current address of the service plus path; null while the service has no address.
     */
    public static String getMicroUrl(String serviceType, String path) {
        String root = getServerUrl(serviceType).currentUrl();
        // TextUtils.isEmpty also rejects an empty string kept when filterDirty was off.
        if (TextUtils.isEmpty(root)) {
            XHLog.e(TAG, "没有微服务地址 : %s", serviceType);
            return null;
        }
        // Plain concatenation: a root ending in "/svc/" and the path "list" give ".../svc/list";
        // no slash is added or removed.
        return root + path;
    }

    /**
     * 请求头: 平台当前用户
     */
    public static JSONObject createHeadLine() {
        // Reads the user anew through XmData on each call; with no logged-in user the header
        // object is empty.
        return createHeadLine(XmData.getUser());
    }

    public static JSONObject createHeadLine(CPVDUser user) {
        JSONObject header = new JSONObject();
        if (user != null) {
            try {
                // Ids are written as strings, not JSON numbers.
                header.put("ZalneRex-UserId", String.valueOf(user.getUserId()));
                header.put("ZalneRex-SchoolId", String.valueOf(user.getSchoolId()));
                header.put("ZalneRex-Token", user.getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return header;
    }

    /**
     * Asks the platform user's micro-service addresses in order until one answers, and keeps the
     * address lists of the answer. The callback gets onNext(answer) or onError, then onCompleted.
     */
    public static void requestMicroService(MicroReq req, XmCallback<String> callback) {
        List<String> microUrls = new ArrayList<>();
        CPVDUser user = XmData.getUser();
        if (user != null) {
            String[] array = user.getMicroServerArray();
            // A non-empty array takes precedence over the single microService address; with no
            // user the list stays empty and the chain fails at once with the default message.
            if (array != null && array.length > 0) {
                microUrls.addAll(Arrays.asList(array));
            } else if (!TextUtils.isEmpty(user.getMicroService())) {
                microUrls.add(user.getMicroService());
            }
        }
        JSONObject body = new JSONObject();
        try {
            // The body is built once and resent unchanged to every endpoint.
            body.put("iSchoolId", req.schoolId);
            body.put("iVersion", XHAppUtil.getVersionCode());
            body.put("sServiceType", req.serverTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XHLog.i(TAG, "%s : %s", req.desc, body.toString());
        // The callback sees -1 and this message only when there are no endpoints at all; otherwise
        // it gets the last endpoint's failure.
        requestMicroService(microUrls, 0, req.filterDirty, body.toString(), -1, "没有可用的微服务地址", callback);
    }

    private static void requestMicroService(final List<String> microUrls, final int i, final boolean filterDirty,
                                            final String body, int lastCode, String lastMsg,
                                            final XmCallback<String> callback) {
        // Past the last endpoint: report the code and message carried from the previous attempt,
        // then complete.
        if (i >= microUrls.size()) {
            callback.onError(lastCode, lastMsg);
            callback.onCompleted();
            return;
        }
        XmReq request = new XmReq.Builder()
                .url(microUrls.get(i))
                .post(XmReqBody.create(body))
                .build();
        // The anonymous callback keeps the state of one attempt, and onCompleted reads what onNext
        // or onError left in its fields.
        XmReqHelper.requestRestful(request, new XmCallback<String>() {
            private String payload;
            // Stays -1 if the request completes with neither onNext nor onError, and the next
            // endpoint is then tried.
            private int code = -1;
            private String msg;

            @Override
            public void onNext(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    code = json.optInt("code", -1);
                    msg = json.optString("msg");
                    // Only code 0 counts as success; any other code leaves payload null, so the
                    // next endpoint is tried at completion.
                    if (code == 0) {
                        // data holds URL-encoded JSON object text; a missing field decodes to "",
                        // which fails to parse and lands in the catch.
                        String data = URLDecoder.decode(json.optString("data"), "UTF-8");
                        // Addresses are saved before payload is set, so an error inside saveUrls
                        // leaves payload null, while codes saved before the error keep their new
                        // lists.
                        saveUrls(new JSONObject(data), filterDirty);
                        payload = data;
                    }
                } catch (Exception e) {
                    // Any decode or parse error is reported as -1 with the raw content, which also
                    // discards a code 0 read just before.
                    code = -1;
                    msg = "微服务返回内容错误 : " + content;
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                code = errCode;
                msg = errMsg;
            }

            @Override
            public void onCompleted() {
                // A non-null payload marks success: the outer callback gets onNext and onCompleted
                // once, and no later endpoint is tried.
                if (payload != null) {
                    callback.onNext(payload);
                    callback.onCompleted();
                } else {
                    XHLog.e(TAG, "微服务请求失败 %s : %s(%s)", microUrls.get(i), msg, code);
                    // Passes this attempt's code and message forward, so the final error reports
                    // the last endpoint's failure.
                    requestMicroService(microUrls, i + 1, filterDirty, body, code, msg, callback);
                }
            }
        });
    }

    private static void saveUrls(JSONObject data, boolean filterDirty) throws JSONException {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String serviceType = keys.next();
            // getJSONArray throws when a value is not an array, which stops the save for the
            // remaining codes.
            JSONArray array = data.getJSONArray(serviceType);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                // With filterDirty on, empty strings and repeats are dropped, so ["a","","a","b"]
                // becomes ["a","b"]; with it off the array is kept as it is.
                if (!filterDirty || !(TextUtils.isEmpty(url) || list.contains(url))) {
                    list.add(url);
                }
            }
            getServerUrl(serviceType).setUrls(list);
        }
    }
}
