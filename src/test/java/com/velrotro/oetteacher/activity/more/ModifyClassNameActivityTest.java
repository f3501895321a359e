/*
 * Tests renaming class C1002 from its settings screen. setUp opens my classes, the class detail,
 * its settings and then the rename screen, and keeps each screen. A successful rename is checked
 * on the server and on each earlier screen in turn while going back. Each rule violation gives its
 * toast, leaves the rename screen open and sends nothing to the server.
 */
package com.velrotro.oetteacher.activity.more;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Renaming a class from its settings, and the name rules. */
@RunWith(RobolectricTestRunner.class)
public class ModifyClassNameActivityTest {

    private MyClassActivity myClasses;
    private ClassDetailActivity detail;
    private SettingClassActivity settings;
    private ModifyClassNameActivity screen;

    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
        myClasses = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        View row = MoreTab.row((ListView) myClasses.findViewById(R.id.listView), "英语提高班");
        detail = MoreTab.open(row.findViewById(R.id.relative_layout_root), ClassDetailActivity.class);
        settings = MoreTab.open(detail.findViewById(R.id.toolbar_action_1), SettingClassActivity.class);
        screen = MoreTab.open(settings.findViewById(R.id.layout_modify_class_name), ModifyClassNameActivity.class);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void newNameShowsOnTheClassScreensAndInMyClasses() {
        assertEquals("英语提高班", name().getText().toString());
        confirm("英语强化班");
        assertEquals("编辑班级属性成功", ShadowToast.getTextOfLatestToast());
        assertSame(settings, Device.waitFor(SettingClassActivity.class, 5000));
        // The server's record of class C1002 carries the new name.
        assertEquals("英语强化班", StandIns.server().findClass("C1002").sClassName);
        assertEquals("英语强化班", text(settings, R.id.tv_class_name));

        MoreTab.tap(settings.findViewById(R.id.toolbar_back));
        assertSame(detail, Device.waitFor(ClassDetailActivity.class, 5000));
        MoreTab.settle();
        // The detail screen's title shows the new name after going back, once the screen has
        // settled.
        assertEquals("英语强化班", text(detail, R.id.toolbar_title));

        MoreTab.tap(detail.findViewById(R.id.toolbar_back));
        assertSame(myClasses, Device.waitFor(MyClassActivity.class, 5000));
        ListView list = (ListView) myClasses.findViewById(R.id.listView);
        assertNotNull(MoreTab.row(list, "英语强化班"));
        assertNull(MoreTab.row(list, "英语提高班"));
    }

    @Test
    public void nameRulesRefuse() {
        // Each row gives a name and the expected toast: an empty name, 8 characters against the
        // limit of 7, the current name unchanged, and the name of another existing class.
        String[][] refused = {
                {"", "班级名称不能为空"},
                {"一二三四五六七八", "班级名称字符数最多支持7个字符"},
                {"英语提高班", "班级名称没有变化"},
                {"口语兴趣组", "不能与已有的班级名称重复，请重新编辑"},
        };
        for (String[] r : refused) {
            confirm(r[0]);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertSame(screen, Device.current());
        }
        // None of the refused attempts reached the server's update call.
        assertEquals(0, StandIns.server().calls("/api/teacher/updateClass"));
    }

    private EditText name() {
        return (EditText) screen.findViewById(R.id.et_class_name);
    }

    private void confirm(String newName) {
        // The field is cleared with the clear button before the new name is typed.
        MoreTab.tap(screen.findViewById(R.id.img_clear));
        name().setText(newName);
        MoreTab.tap(screen.findViewById(R.id.toolbar_action_1));
        MoreTab.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
