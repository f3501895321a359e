/*
 * Keeps the current user in three places: a static in-memory field, a JSON entry in the key-value
 * cache under the key user, and a single row in the user table. getUser reads them in that order
 * and fills the static field from the first that yields a user, while saveUser writes all three.
 * clearCache drops only the in-memory copy, so the next getUser reloads from storage.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDUserData {

	/**
	 * Shared across the process; null means the user is not loaded yet or was cleared.
	 */
	private static CPVDUser userCache = null;

	public static void clearCache() {
		userCache = null;
	}

	@NonNull
	public static String getSession(@NonNull Context context) {
		CPVDUser user = getUser(context);
		// When no user is stored, the session is an empty string rather than null.
		if(user == null) {
			return "";
		}

		return CPVDUtil.parserString(user.getAccessToken());
	}

	@Nullable
	public static CPVDUser getUser(@NonNull Context context) {
		if(userCache == null) {
			userCache = CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, getKey()), CPVDUser.class);
			if(userCache == null) {
				try {
					CPVDOpenHelper helper = CPVDOpenHelper.getInstance(context);
					Cursor cursor = context.getContentResolver().query(
										CPVDConstants.URI_USER, null,
										null, null,
										null
									);
					// If the provider returns no cursor, userCache stays null and the next call
					// tries every source again.
					if (cursor != null) {
						CPVDUser user = null;
						if (cursor.moveToNext()) {
							user = helper.getUserDao().dealCursor(cursor);
						}
						cursor.close();

						userCache = user;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return userCache;
	}

	public static void saveUser(Context context, CPVDUser user) {
		CPVDCacheData.saveCache(context, getKey(), CPVDUtil.objToJson(user));

		try {
			// 数据库
			ContentValues cv = new ContentValues();
			cv.put(CPVDUserDao.Properties.USER_ID, user.getUserId());
			cv.put(CPVDUserDao.Properties.USER_NAME, user.getUsername());
			cv.put(CPVDUserDao.Properties.USER_TYPE, user.getUserType());
			cv.put(CPVDUserDao.Properties.PHONE, user.getPhone());
			cv.put(CPVDUserDao.Properties.SCHOOL_ID, user.getSchoolId());
			cv.put(CPVDUserDao.Properties.SCHOOL_NAME, user.getSchoolName());
			cv.put(CPVDUserDao.Properties.GROUP_ID, user.getGroupId());
			cv.put(CPVDUserDao.Properties.SESSION, user.getAccessToken());
			cv.put(CPVDUserDao.Properties.HOST, user.getHost());
			cv.put(CPVDUserDao.Properties.IP1, user.getIp1());
			cv.put(CPVDUserDao.Properties.IP2, user.getIp2());
			cv.put(CPVDUserDao.Properties.IP3, user.getIp3());
			cv.put(CPVDUserDao.Properties.ACCOUNT_NAME, user.getAccountName());
			cv.put(CPVDUserDao.Properties.PASSWORD, user.getPassword());

			// 只保留一条用户记录
			context.getContentResolver().delete(CPVDConstants.URI_USER, null, null);
			context.getContentResolver().insert(CPVDConstants.URI_USER, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The memory copy is set even if the database write above failed, so later reads in this
		// process see the new user.
		userCache = user;
	}

	public static String getKey() {
		// This key cannot collide with app entries, whose keys always start with app_.
		return "user";
	}
}
