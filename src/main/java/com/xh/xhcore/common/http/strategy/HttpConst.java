/*
 * Holds network constants: the choice of request path and a table of HTTP status texts. The
 * download, upload and plain request code use the table when they report an HTTP error through
 * failed or onEvent.
 */
package com.xh.xhcore.common.http.strategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求常量
 */
public class HttpConst {

    /**
     * 请求方式：OkHttp 或原生库（HttpReq）。
     */
    public enum RequestStrategy {
        OKHTTP,
        JNI
    }

    /**
     * http code 到描述
     */
    public static final Map<Integer, String> httpCodeToDescription = new HashMap<>();

    static {
        // The table is filled once at class load and covers a fixed subset of statuses; codes
        // outside it, such as 429, fall back in getDescription.
        httpCodeToDescription.put(200, "OK");
        httpCodeToDescription.put(201, "Created");
        httpCodeToDescription.put(202, "Accepted");
        httpCodeToDescription.put(204, "No Content");
        httpCodeToDescription.put(206, "Partial Content");
        httpCodeToDescription.put(301, "Moved Permanently");
        httpCodeToDescription.put(302, "Found");
        httpCodeToDescription.put(304, "Not Modified");
        httpCodeToDescription.put(400, "Bad Request");
        httpCodeToDescription.put(401, "Unauthorized");
        httpCodeToDescription.put(403, "Forbidden");
        httpCodeToDescription.put(404, "Not Found");
        httpCodeToDescription.put(405, "Method Not Allowed");
        httpCodeToDescription.put(408, "Request Timeout");
        httpCodeToDescription.put(413, "Payload Too Large");
        httpCodeToDescription.put(500, "Internal Server Error");
        httpCodeToDescription.put(502, "Bad Gateway");
        httpCodeToDescription.put(503, "Service Unavailable");
        httpCodeToDescription.put(504, "Gateway Timeout");
        httpCodeToDescription.put(509, "Bandwidth Limit Exceeded");
    }

    /**
     * 描述，未知的 code 为 "Unknown error"。
     */
    public static String getDescription(int httpCode) {
        // The map is public and mutable, so entries added after class load are also returned here.
        String description = httpCodeToDescription.get(httpCode);
        return description == null ? "Unknown error" : description;
    }
}
