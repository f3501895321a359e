/*
 * Reads and writes key-value string pairs through the app's content provider at URI_CACHE, and
 * maps result rows with the cache DAO held by the open helper. Failures are printed and swallowed,
 * so callers get a null cache or an empty string instead of an exception.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.dto.CPVDCache;
import com.zalnerex.provider.utils.CPVDUtil;

/**
 * APP缓存数据辅助类
 */
public class CPVDCacheData {

    /**
     * 根据key获取缓存的数据
     * @param context 上下文
     * @param key 主键
     */
    public static String getCacheValue(Context context, String key) {
        // Starts empty, so a key with no row yields an empty string.
        String value = "";
        if(TextUtils.isEmpty(value)) {
            CPVDCache cache = getCache(context, key);
            if(cache != null) {
                value = cache.getValue();
            }
        }

        if(CPVDUtil.isNeedLog()) {
            // Only the key is logged, never the value.
            Log.i("CPVD[数据共享]", "getCache key : " + key);
        }

        return value;
    }

    public static CPVDCache getCache(Context context, String key) {
        CPVDCache cache = null;
        try {
            // The helper is used here only to reach the DAO that maps the cursor row.
            CPVDOpenHelper helper = CPVDOpenHelper.getInstance(context);
            Cursor cursor = context.getContentResolver().query(
                    CPVDConstants.URI_CACHE, null,
                    String.format("%s=?", CPVDCacheDao.Properties.KEY), new String[]{key},
                    null
            );
            if (cursor != null) {
                // Only the first matching row is read; if a key has several rows, the rest are
                // ignored.
                if (cursor.moveToNext()) {
                    cache = helper.getCacheDao().dealCursor(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 缓存内容
     * @param context 上下文
     * @param key 主键
     * @param value 值
     */
    public static void saveCache(Context context, String key, String value) {
        if(CPVDUtil.isNeedLog()) {
            Log.i("CPVD[数据共享]", "saveCache key : " + key);
        }

        saveCache(context, new CPVDCache(key, value));
    }

    public static void saveCache(Context context, CPVDCache cache) {
        try {
            // 数据库
            ContentValues cv = new ContentValues();
            cv.put(CPVDCacheDao.Properties.KEY, cache.getKey());
            cv.put(CPVDCacheDao.Properties.VALUE, cache.getValue());

            // Deleting every row for the key before inserting leaves this call's row as the one
            // the key now returns; if the insert then fails, the key is left with no row.
            context.getContentResolver().delete(
                    CPVDConstants.URI_CACHE,
                    String.format("%s=?", CPVDCacheDao.Properties.KEY), new String[]{cache.getKey()}
            );
            context.getContentResolver().insert(CPVDConstants.URI_CACHE, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
