/*
 * Tests creating a class from my classes: a valid name and description add a class with 0人, and
 * each rule violation gives its toast. A refused attempt leaves the create screen open and sends
 * no request to the server.
 */
package com.velrotro.oetteacher.activity.more;

import android.widget.EditText;
import android.widget.ListView;

import com.velrotro.oetteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** Creating a class from my classes, and the name and description rules. */
@RunWith(RobolectricTestRunner.class)
public class CreateClassActivityTest {

    private MyClassActivity myClasses;
    private CreateClassActivity screen;

    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
        myClasses = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        screen = MoreTab.open(myClasses.findViewById(R.id.tv_create_class), CreateClassActivity.class);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void createdClassShowsInMyClasses() {
        save("阅读小组", "周五课后阅读");
        assertEquals("创建班级成功", ShadowToast.getTextOfLatestToast());
        assertSame(myClasses, Device.current());
        ListView list = (ListView) myClasses.findViewById(R.id.listView);
        assertNotNull(MoreTab.row(list, "阅读小组"));
        // The list holds five entries once the new class has been added.
        assertEquals(5, list.getCount());
        assertEquals(Arrays.asList("阅读小组", "0人"),
                Device.visibleTexts(MoreTab.row(list, "阅读小组")));
    }

    @Test
    public void nameAndDescriptionRulesRefuse() {
        // Each row gives a name, a description and the expected toast: an empty name, 8 characters
        // against the limit of 7, a name already in use, and a 101-character description against
        // the limit of 100.
        String[][] refused = {
                {"", "", "班级名称不能为空"},
                {"一二三四五六七八", "", "班级名称字符数最多支持7个字符"},
                {"英语提高班", "", "不能与已有的班级名称重复，请重新编辑"},
                {"阅读小组", new String(new char[101]).replace('\0', '读'), "说明不能超过100字"},
        };
        for (String[] r : refused) {
            save(r[0], r[1]);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            assertSame(screen, Device.current());
        }
        // None of the refused attempts reached the server's create call.
        assertEquals(0, StandIns.server().calls("/api/teacher/createClass"));
    }

    private void save(String name, String description) {
        ((EditText) screen.findViewById(R.id.et_class_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_class_info)).setText(description);
        // Saving is done with the toolbar action; the extra 300 ms then lets the toast and the
        // screen change appear.
        MoreTab.tap(screen.findViewById(R.id.toolbar_action_1));
        MoreTab.settle();
        Device.runFor(300);
    }
}
