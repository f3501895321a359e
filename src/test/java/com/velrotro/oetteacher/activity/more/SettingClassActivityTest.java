/*
 * Drives a class's settings screen, which is reached from my classes through the class detail. It
 * covers the enrolment lock toggle and the self-practice pass-mark radio buttons. setUp seeds the
 * server and opens my classes once per test. settings walks from that list to the settings screen,
 * and backToMyClasses taps back until the same my-classes instance is current again. Each change
 * is checked on screen, by the latest toast, and in the stored class fields iLock and iLimitScore.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrotro.oetteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A class's settings: enrolment lock and the self-practice pass mark. */
@RunWith(RobolectricTestRunner.class)
public class SettingClassActivityTest {

    /**
     * This is the my-classes instance opened in setUp. backToMyClasses compares the current
     * activity with it by identity.
     */
    private MyClassActivity myClasses;

    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
        myClasses = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    /** My classes → the class → 自练上交设置. */
    private SettingClassActivity settings(String className) {
        // The row is found by class name. Its root opens the class detail, and the detail's first
        // toolbar action opens the settings.
        View row = MoreTab.row((ListView) myClasses.findViewById(R.id.listView), className);
        ClassDetailActivity detail = MoreTab.open(row.findViewById(R.id.relative_layout_root), ClassDetailActivity.class);
        return MoreTab.open(detail.findViewById(R.id.toolbar_action_1), SettingClassActivity.class);
    }

    /** Back to my classes. */
    private void backToMyClasses() {
        // Each pass taps the current screen's back button and gives the transition 300 ms. The
        // loop ends only when the instance opened in setUp is current again.
        while (Device.current() != myClasses) {
            MoreTab.tap(Device.current().findViewById(R.id.toolbar_back));
            Device.runFor(300);
        }
        MoreTab.settle();
    }

    @Test
    public void unlockAndLockFollowTheToggleAndTheClassList() {
        SettingClassActivity screen = settings("口语兴趣组");
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.toggleButton);
        TextView state = (TextView) screen.findViewById(R.id.tv_state);
        // The speaking group is seeded as locked, so the toggle starts unchecked.
        assertEquals("报名已关闭", state.getText().toString());
        assertFalse(toggle.isChecked());
        assertEquals("已锁定", toggle.getText().toString());

        MoreTab.tapUntil(toggle, () -> "报名开放中".equals(state.getText().toString()));
        assertEquals("解锁班级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(toggle.isChecked());
        assertEquals("未锁定", toggle.getText().toString());
        // After unlocking, the server holds iLock 1. Locking again below sets it to 2.
        assertEquals(1, StandIns.server().findClass("C1003").iLock);

        // Reopening from the class list shows that the unlocked state comes back from stored data
        // and not from the screen that changed it.
        backToMyClasses();
        screen = settings("口语兴趣组");
        assertEquals("报名开放中", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
        ToggleButton again = (ToggleButton) screen.findViewById(R.id.toggleButton);
        assertTrue(again.isChecked());
        TextView stateAgain = (TextView) screen.findViewById(R.id.tv_state);
        MoreTab.tapUntil(again, () -> "报名已关闭".equals(stateAgain.getText().toString()));
        assertEquals("锁定班级成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StandIns.server().findClass("C1003").iLock);
    }

    @Test
    public void passMarkShowsTheStoredOneAndKeepsTheChosen() {
        SettingClassActivity screen = settings("九年级听说班");
        // The listening class is seeded with a pass mark of 80.
        assertTrue(((RadioButton) screen.findViewById(R.id.eighty)).isChecked());

        MoreTab.tap(screen.findViewById(R.id.sixty_five));
        MoreTab.settle();
        assertEquals("自练最低分数成功设置为65分", ShadowToast.getTextOfLatestToast());
        // One tap on the 65 button is enough to store 65 on the server.
        assertEquals(65, StandIns.server().findClass("C1004").iLimitScore);

        // Going back to the detail and opening the settings again shows that 65 is now the checked
        // choice and 80 is not.
        MoreTab.tap(screen.findViewById(R.id.toolbar_back));
        ClassDetailActivity detail = Device.waitFor(ClassDetailActivity.class, 5000);
        screen = MoreTab.open(detail.findViewById(R.id.toolbar_action_1), SettingClassActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.sixty_five)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.eighty)).isChecked());
    }
}
