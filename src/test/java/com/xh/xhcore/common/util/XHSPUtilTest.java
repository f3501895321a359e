package com.xh.xhcore.common.util;

import android.app.QueuedWork;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Values written through XHSPUtil are read back from the preferences file after a restart. */
@RunWith(RobolectricTestRunner.class)
public class XHSPUtilTest {

    @Test
    public void valuesOutliveARestartOfTheApp() throws Exception {
        XHSPUtil.put("AUTO_DOWNLOAD", false);
        AppConfig.put("user_id", 31001);
        XHSPUtil.put("shelf_checked", 1700000000000L);
        QueuedWork.waitToFinish();
        // a restart: no preferences held in memory, they are read again from share_data.xml
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);

        assertFalse(CommonUtil.getBoolean("AUTO_DOWNLOAD", true));
        assertEquals(31001, (int) AppConfig.get("user_id", 0));
        assertEquals(1700000000000L, (long) XHSPUtil.get("shelf_checked", 0L));
    }
}
