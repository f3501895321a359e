package com.zalnerex.service.common;

import com.google.gson.Gson;
import com.velrotro.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class XmJsonUtil {

    /**
     * null when the text is empty or is not valid json
     */
    public static <T> T parseJson(String json, Class<T> clz) {
        return JsonUtil.fromJson(json, clz);
    }

    public static String objToJson(Object obj) {
        return JsonUtil.toJson(obj);
    }

    /**
     * Empty array when the list cannot be converted.
     */
    public static JSONArray toJsonArray(List<?> list) {
        try {
            return new JSONArray(new Gson().toJson(list));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * type is the whole list type (from a TypeToken); null when the text is not valid json.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
