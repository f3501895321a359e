package com.velrotro.oetteacher.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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

import java.util.Arrays;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A class's students: the list and its search, removing a student, adding from another class. */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailActivityTest {

    /**
     * Kept so that returning with the back button can be checked to land on this same instance.
     */
    private MyClassActivity myClasses;
    private ClassDetailActivity screen;
    private RecyclerView students;

    @Before
    public void setUp() {
        StandIns.startServer();
        StandIns.setUp(true);
        myClasses = MoreTab.open(MyClassActivity.class, R.id.layout_my_class);
        View row = MoreTab.row((ListView) myClasses.findViewById(R.id.listView), "英语提高班");
        screen = MoreTab.open(row.findViewById(R.id.relative_layout_root), ClassDetailActivity.class);
        students = (RecyclerView) screen.findViewById(R.id.recycleView);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void listsTheStudentsAndSearchesByName() {
        assertEquals("英语提高班", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // Each row shows three texts: its number, the student's name and the class name.
        assertEquals(Arrays.asList("1", "刘思琪", "英语提高班", "2", "孙嘉怡", "英语提高班", "3", "周宇航", "英语提高班"),
                Device.visibleTexts(students));
        search("孙");
        // Search results are numbered again from 1.
        assertEquals(Arrays.asList("1", "孙嘉怡", "英语提高班"), Device.visibleTexts(students));
        search("张");
        assertEquals("找不到张学生，请检查搜索关键词", ShadowToast.getTextOfLatestToast());
        // A name with no match gives a toast and an empty list.
        assertEquals(0, students.getChildCount());
    }

    @Test
    public void removedStudentLeavesTheClassAndItsCount() {
        MoreTab.tap(MoreTab.row(students, "周宇航").findViewById(R.id.tv_delete));
        AlertDialog confirm = (AlertDialog) MoreTab.dialog();
        assertTrue(Device.visibleTexts(confirm.getWindow().getDecorView()).contains("是否确定要移除周宇航同学"));
        MoreTab.tapUntil(confirm.getButton(AlertDialog.BUTTON_POSITIVE), () -> MoreTab.row(students, "周宇航") == null);
        assertEquals(2, students.getChildCount());
        // The server's student ids for the class drop to the two that remain.
        assertEquals(Arrays.asList(5003, 5006), StandIns.server().findClass("C1002").students);

        MoreTab.tap(screen.findViewById(R.id.toolbar_back));
        assertSame(myClasses, Device.waitFor(MyClassActivity.class, 5000));
        // The row in my classes updates its count to 2人.
        assertEquals(Arrays.asList("英语提高班", "2人"),
                Device.visibleTexts(MoreTab.row((ListView) myClasses.findViewById(R.id.listView), "英语提高班")));
    }

    @Test
    public void addsMarkedStudentsFromAnotherClass() {
        MoreTab.tap(screen.findViewById(R.id.img_add_student));
        Dialog pick = MoreTab.dialog();
        RecyclerView classes = (RecyclerView) pick.findViewById(R.id.recycleView);
        Device.runFor(300);
        // The three other classes are offered; the current class is not among them.
        assertEquals(Arrays.asList("八年级1班", "口语兴趣组", "九年级听说班"), Device.visibleTexts(classes));
        MoreTab.tap(pick.findViewById(R.id.tv_confirm));
        ChooseStudentActivity choose = Device.waitFor(ChooseStudentActivity.class, 10000);
        assertNotNull(choose);
        MoreTab.settle();
        RecyclerView from = (RecyclerView) choose.findViewById(R.id.recycleView);
        // The chosen class has five students.
        assertEquals(5, from.getChildCount());
        // 刘思琪 is already in the class: no box to mark
        assertEquals(View.INVISIBLE, MoreTab.row(from, "刘思琪").findViewById(R.id.img_check_logo).getVisibility());
        // Tapping 刘思琪 adds nothing because that student is already in the class. The class grows
        // from 3 to 5: 张晓雨 and 赵一诺 join, and 王浩然 is not tapped and stays out.
        for (String name : new String[]{"张晓雨", "刘思琪", "赵一诺"}) {
            MoreTab.tap(MoreTab.row(from, name));
            Device.runFor(100);
        }
        MoreTab.tap(choose.findViewById(R.id.toolbar_action_1));
        assertSame(screen, Device.waitFor(ClassDetailActivity.class, 10000));
        MoreTab.settle();
        assertEquals("添加学生成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(5003, 5006, 5007, 5001, 5005), StandIns.server().findClass("C1002").students);
        assertEquals(5, students.getChildCount());
        assertNotNull(MoreTab.row(students, "张晓雨"));
        assertNull(MoreTab.row(students, "王浩然"));
    }

    /**
     * Sets the search text and gives the screen 300 ms to apply the filter.
     */
    private void search(String name) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(name);
        Device.runFor(300);
    }
}
