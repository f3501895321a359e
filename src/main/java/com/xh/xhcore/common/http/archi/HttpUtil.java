/*
 * Parses JSON text into an org.json object without throwing, so callers can read fields with
 * defaults.
 */
package com.xh.xhcore.common.http.archi;

import org.json.JSONObject;

/**
 * json 解析
 */
public class HttpUtil {

    /**
     * 解析 json 对象；null 或格式不对时返回空对象。
     */
    public static JSONObject toJSONObject(String json) {
        // Empty text is handled here instead of relying on the parser's exception.
        if (json == null || json.length() == 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
