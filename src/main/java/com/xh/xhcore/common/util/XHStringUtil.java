/*
 * Null-tolerant string helpers: a test for null or zero length, and a conversion of null to the
 * empty string.
 */
package com.xh.xhcore.common.util;

/**
 * 字符串工具
 */
public class XHStringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为 ""
     */
    public static String null2Length0(String str) {
        return str == null ? "" : str;
    }
}
