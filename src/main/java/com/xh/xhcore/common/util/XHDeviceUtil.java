/*
 * Returns a device identifier: ANDROID_ID when the system provides one, otherwise a random UUID
 * generated once and saved through XHSPUtil, so later calls return the same value.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class XHDeviceUtil {

    private static final String KEY_DEVICE_UUID = "xh_device_uuid";

    /**
     * 设备的 ANDROID_ID；取不到时用第一次生成并保存在 share_data 中的随机 UUID。
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // The "" default makes XHSPUtil read a String, and an empty result means no UUID has been
        // saved yet.
        String uuid = XHSPUtil.get(KEY_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            XHSPUtil.put(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
