package com.zalnerex.provider.constants;

import android.net.Uri;

/**
 * 平台数据共享 ContentProvider 的地址 (authority com.zalnerex.cpvd.provider)
 */
public class CPVDConstants {

    /** 当前登录用户 */
    public static final Uri URI_USER = Uri.parse("content://com.zalnerex.cpvd.provider/user");

    /** 缓存数据 (key/value) */
    public static final Uri URI_CACHE = Uri.parse("content://com.zalnerex.cpvd.provider/cache");
}
