/*
 * Keeps per-user app info as JSON in the shared key-value cache; user 42 with package
 * com.example.demo maps to the key app_com.example.demo_42, which updateAppInfo writes and
 * getAppInfo reads back.
 */
package com.zalnerex.provider.core.db;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDAppData {

	private static String getKey(long usrId, String pkgName) {
		return "app_"+pkgName+"_"+usrId;
	}
	
	public static CPVDApp getAppInfo(Context context, long usrId, String pkgName) {
		String val = CPVDCacheData.getCacheValue(context, getKey(usrId, pkgName));
		return CPVDUtil.parseJson(val, CPVDApp.class);
	}

	public static void updateAppInfo(Context context, long usrId, @NonNull CPVDApp app) {
		CPVDCacheData.saveCache(context, getKey(usrId, app.getPkgName()), CPVDUtil.objToJson(app));
	}
}
