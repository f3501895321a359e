/*
 * Tests the more tab: the teacher's name, school and menu labels, the default portrait when none
 * is stored, and a stored portrait that is loaded through the file box. The portrait address is
 * put in AppConfig before launch, and the test waits until Glide has shown an image.
 */
package com.velrotro.oetteacher.activity.more;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more tab: the teacher's name, school and portrait. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void showsTheTeacherAndThePlaceholderWithoutPortrait() {
        HomeActivity home = MoreTab.home();
        Device.runFor(1000);
        // The first six texts on screen are the teacher's name, the school and the four menu rows.
        assertEquals(Arrays.asList("李明", "阳光实验学校", "待办事项", "我的班级", "意见与反馈", "关于我们"),
                Device.visibleTexts(home.findViewById(R.id.layout_my_class).getRootView()).subList(0, 6));
        Drawable photo = ((ImageView) home.findViewById(R.id.img_photo)).getDrawable();
        // Without a stored portrait, the image comes from the default photo resource.
        assertEquals(R.mipmap.ic_default_photo, shadowOf(photo).getCreatedFromResId());
    }

    @Test
    public void storedPortraitLoadsThroughTheFileBox() {
        // the portrait a sign-in stored from /main/get-user-info
        String portrait = StandIns.server().url() + "/files/portrait/31001.png";
        // Stored before the launch so that the tab can read it when it starts.
        AppConfig.put("sPortrait", portrait);
        HomeActivity home = MoreTab.home();
        ImageView photo = (ImageView) home.findViewById(R.id.img_photo);
        assertTrue(Device.runUntil(() -> fetched(photo.getDrawable()), 10000));
        String boxUrl = StandIns.server().url() + "/box/files/portrait/31001.png";
        // The file box returns the portrait's address with /box added in front of /files; the app
        // logs this address.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> ("文件盒子返回下载地址 ： " + boxUrl).equals(l.msg)));
    }

    /** An image Glide fetched (cross-faded from the placeholder, or at once from its cache). */
    private static boolean fetched(Drawable shown) {
        // A cross-fade holds the placeholder as layer 0 and the fetched image as layer 1.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideDrawable;
    }
}
