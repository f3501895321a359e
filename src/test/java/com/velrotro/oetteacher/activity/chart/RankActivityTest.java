/*
 * Checks the rank screen opened from the chart tab's first toolbar action, using
 * PractiseActivityTest's static helpers for sign-in, book install, tapping, book picking and
 * polling. One test reads the ranks of the first class, of all classes and of a second book. The
 * other deletes every local book and checks both toasts.
 */
package com.velrotro.oetteacher.activity.chart;

import android.view.View;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.model.greeddao.DBCore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.StandIns;

import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.home;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.item;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.openFromChart;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.pickBook;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.signIn;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.tap;
import static com.velrotro.oetteacher.activity.chart.PractiseActivityTest.waitShows;
import static org.junit.Assert.assertTrue;

/** 排行榜 from the chart tab. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Before
    public void setUp() {
        StandIns.setUp(true);
    }

    @Test
    public void ranksOfClassAndWholeGradePerBook() throws Exception {
        // Only book 101 is unpacked; the exam book is picked later from the shelf stored at
        // sign-in.
        RankActivity screen = openFromChart(home(101), R.id.toolbar_action_1, RankActivity.class);
        View root = screen.getWindow().getDecorView();
        // the first class: the teacher's own row (2nd by score) first, then by each question's best
        waitShows(root, "八年级英语上册", "八年级1班", "英语提高班", "口语兴趣组", "九年级听说班", "全体");
        // Each row reads as rank, name, a count and a score. The teacher's own row, ranked 2,
        // comes first, and the last student shows 0 and 0.
        waitShows(root, "2", "李明", "1", "75", "1", "张晓雨", "2", "84", "3", "王浩然", "2", "68",
                "4", "刘思琪", "3", "65", "5", "陈子轩", "0", "0");

        tap(item(screen.findViewById(R.id.recycleView_class), "全体"));
        // Across all classes, each name is followed by two spaces and the student's class.
        waitShows(root, "1", "孙嘉怡  英语提高班", "2", "94", "2", "周宇航  英语提高班", "2", "87",
                "3", "张晓雨  八年级1班", "2", "84");

        tap(screen.findViewById(R.id.toolbar_action_1_with_arrow));
        pickBook("中考英语听说专项训练");
        waitShows(root, "中考英语听说专项训练");
        // The exam book's scores show one decimal, such as 2.9.
        waitShows(root, "1", "吴梓涵  九年级听说班", "3", "2.9", "2", "黄欣妍  九年级听说班", "1", "2.8",
                "3", "郑博文  九年级听说班", "3", "2.3");
    }

    @Test
    public void noLocalBook() {
        HomeActivity home = signIn();
        // The books are deleted after sign-in, so the shelf is empty when the rank screen opens.
        DBCore.getDaoSession().getBookDao().deleteAll();
        RankActivity screen = openFromChart(home, R.id.toolbar_action_1, RankActivity.class);
        assertTrue(ShadowToast.showedToast("书架列表为空，请先进入书架界面"));
        // the class tabs still come, and the first class's rank is asked for no book
        waitShows(screen.getWindow().getDecorView(), "八年级1班", "英语提高班");
        // The rank request still goes out without a book, and the server's 3020 error comes back
        // as a toast within 10 s.
        assertTrue(Device.runUntil(() -> ShadowToast.showedToast("3020--书本不存在，请先选择书本，错误码：3020"), 10000));
    }
}
