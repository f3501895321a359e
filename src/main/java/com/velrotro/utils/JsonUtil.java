/*
 * Converts between objects and JSON with Gson, optionally wrapped in UTF-8 URL encoding. Each
 * public method catches any exception, prints its stack trace and returns a fallback instead of
 * throwing: null when parsing fails, an empty string when serializing fails. The URL-decoding
 * readers decode first and then pass the text to the plain parsers, so a failed decode still
 * parses the undecoded input.
 */
package com.velrotro.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class JsonUtil {

    /**
     * Returns null when Gson throws, for example on malformed JSON; a new Gson is built on every
     * call.
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        Gson gson = new Gson();
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T fromUrlDecodeJson(String json, Class<T> clz) {

        try {
            // Decoding turns '+' into a space and %XX escapes into bytes, so "%5B1%2C2%5D" becomes
            // "[1,2]"; if decoding throws, json keeps its original value.
            json = URLDecoder.decode(json, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fromJson(json, clz);
    }

    public static <T> String toJson(T obj) {
        String json = "";
        Gson gson = new Gson();
        try {
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public static <T> String toUrlEncodeJson(T obj) {
        String json = "";
        try {
            // Serializes first and then escapes, so an object that serializes to {"a":1} comes
            // back as %7B%22a%22%3A1%7D; an empty string is returned if encoding throws.
            json = URLEncoder.encode(toJson(obj), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * The type must describe the whole list, such as one built with TypeToken; returns null when
     * parsing fails.
     */
    private static <T> List<T> listFromJson(String json, Type type) {
        List<T> list = null;

        Gson gson = new Gson();
        try {
            list = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static <T> List<T> listFromJson(String json) {
        List<T> list = null;
        Type type = new TypeToken<List<T>>() {
        }.getType();
        Gson gson = new Gson();
        try {
            list = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public static <T> List<T> listFromUrlDecodeJson(String json, Type type) {
        try {
            json = URLDecoder.decode(json, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFromJson(json, type);
    }

    /**
     * The element class builds the list's type, since a type variable is erased at run time.
     */
    public static <T> List<T> listFromUrlDecodeJson(String json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        try {
            json = URLDecoder.decode(json, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFromJson(json, type);
    }
}
