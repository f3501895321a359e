/*
 * Looks up the platform's current user through CPVDUserData with the application context, reading
 * anew on every call with no caching here.
 */
package com.zalnerex.service;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * 平台共享数据
 */
public class XmData {

    /**
     * 平台当前登录用户, 未登录为 null
     */
    public static CPVDUser getUser() {
        return CPVDUserData.getUser(XhBaseApplication.mContext);
    }
}
