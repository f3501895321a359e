/*
 * Checks the pending-applications screen against a server seeded before each test. It reads the
 * four seeded applications, approves one so the student joins that class, and deletes another.
 * Each action is checked both in the list rows and in the class the server has stored.
 */
package com.velrotro.oetteacher.activity.more;

import android.view.View;
import android.widget.ListView;

import com.velrotro.oetteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pending applications: approving one puts the student in the class, deleting one removes it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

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
    public void approveAndDeleteApplications() {
        ScheduleActivity screen = MoreTab.open(ScheduleActivity.class, R.id.layout_schedule);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Each row reads index, student, class, then state. 通过 marks a row still waiting, where
        // that text is the approve button.
        assertEquals(Arrays.asList("待办事项",
                "1", "林俊杰", "英语提高班", "通过",
                "2", "何雨桐", "口语兴趣组", "通过",
                "3", "孙嘉怡", "英语提高班", "已通过",
                "4", "陈子轩", "九年级听说班", "已拒绝"), MoreTab.texts(screen));

        View approve = MoreTab.row(list, "林俊杰").findViewById(R.id.tv_state);
        // Approving student 5011 flips the row to 已通过 and adds the student to class C1002 on the
        // server.
        MoreTab.tapUntil(approve, () -> Device.visibleTexts(MoreTab.row(list, "林俊杰")).contains("已通过"));
        assertTrue(StandIns.server().findClass("C1002").students.contains(5011));

        // Deleting the speaking-group application takes the list from 4 rows to 3 and leaves class
        // C1003 with no students.
        MoreTab.tapUntil(MoreTab.row(list, "何雨桐").findViewById(R.id.tv_delete),
                () -> MoreTab.row(list, "何雨桐") == null);
        assertEquals(3, list.getCount());
        assertTrue(StandIns.server().findClass("C1003").students.isEmpty());
    }
}
