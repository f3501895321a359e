/*
 * Describes one HTTP call as a fixed value. A Builder collects the URL with an encoded query
 * string, the method, a JSON object of headers and an optional body, and build() copies them into
 * the package-private fields that XmReqHelper.requestRestful reads. The Builder starts with GET
 * and default Content-Type, Accept and User-Agent headers.
 */
package com.zalnerex.service;

import android.os.Build;
import android.text.TextUtils;

import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHDeviceUtil;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class XmReq {
    final String url;
    final HttpRequest.RequestMethod method;
    final JSONObject header;
    final String postData;

    private XmReq(Builder builder) {
        url = builder.url;
        method = builder.method;
        header = builder.header;
        // The body's text is read once here; with no body, as after get() alone, postData stays
        // null.
        postData = builder.body != null ? builder.body.getContent() : null;
    }

    public static class Builder {
        private String url;
        private HttpRequest.RequestMethod method = HttpRequest.RequestMethod.GET;
        private JSONObject header = new JSONObject();
        private XmReqBody body;

        public Builder() {
            // If building a header throws, the exception is only printed and the later defaults
            // are skipped; requestWithRESTFul adds any missing Content-Type, Accept or User-Agent
            // at send time.
            try {
                header.put("Content-Type", "application/json");
                header.put("Accept", "*/*");
                // The model is joined directly to "android" with no separator, e.g.
                // package/12(MODELandroid;13;UUID).
                header.put("User-Agent", String.format("%s/%s(%sandroid;%s;%s)", XHAppUtil.getPackageName(),
                                XHAppUtil.getVersionCode(), Build.MODEL,
                                Build.VERSION.RELEASE, XHDeviceUtil.getUUID(XhBaseApplication.mContext)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder url(String url) {
            return url(url, null);
        }
        public Builder url(String url, Map<String, String> params) {
            // An empty or null URL is ignored and the previous value kept; if none was ever set,
            // the request later fails with error -1.
            if (!TextUtils.isEmpty(url)) {
                this.url = buildGetRequest(url, params);
            }
            return this;
        }

        public Builder header(String name, String value) {
            try {
                // With Android's org.json, a null value removes the header and a null name throws,
                // which is caught here.
                header.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder header(JSONObject header) {
            // Replaces the whole object, dropping the constructor's defaults; the three standard
            // headers are restored at send time only if absent.
            this.header = header;
            return this;
        }

        public Builder get() {
            // Only the method changes; a body set earlier by post, put, patch or delete is kept.
            this.method = HttpRequest.RequestMethod.GET;
            return this;
        }

        public Builder patch(XmReqBody body) {
            this.method = HttpRequest.RequestMethod.PATCH;
            this.body = body;
            return this;
        }

        public Builder post(XmReqBody body) {
            this.method = HttpRequest.RequestMethod.POST;
            this.body = body;
            return this;
        }

        public Builder put(XmReqBody body) {
            this.method = HttpRequest.RequestMethod.PUT;
            this.body = body;
            return this;
        }

        public Builder delete(XmReqBody body) {
            this.method = HttpRequest.RequestMethod.DELETE;
            this.body = body;
            return this;
        }

        public XmReq build() {
            return new XmReq(this);
        }

        String buildGetRequest(String url, Map<String, String> params) {
            if (params == null || params.isEmpty()) {
                return url;
            }

            StringBuilder queryStringBuilder = new StringBuilder();
            // Pairs follow the map's iteration order, joined by &, with key and value URL-encoded
            // and a null value sent as empty; {"q":"a b","n":null} yields url?q=a+b&n=.
            for (String key : params.keySet()) {
                if (queryStringBuilder.length() != 0) queryStringBuilder.append("&");
                queryStringBuilder.append(URLEncoder.encode(key));
                queryStringBuilder.append("=");
                String value = params.get(key);
                if (value == null) {
                    value = "";
                }
                queryStringBuilder.append(URLEncoder.encode(value));
            }
            return String.format("%s?%s", url, queryStringBuilder.toString());
        }
    }
}
