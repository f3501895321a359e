/*
 * Checks, under Robolectric with the app theme, that layouts fit the Java code tied to them, in
 * two ways. The first test runs each ButterKnife binder against its layout on a target built
 * without a constructor and gathers every failure. It then compares the set of classes it ran with
 * the $$ViewBinder sources found under src/main/java, so a binder left out of the tables also
 * fails. The second test inflates each layout in LOOKED_UP, finds the id and checks that the view
 * is an instance of the type the code casts to. Both tests collect all mismatches and report them
 * in one assertion message.
 */
package com.velrotro.oetteacher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotro.widget.CheckView;
import com.velrotro.widget.CircleImageView;
import com.velrotro.widget.CircleLoadingView;
import com.velrotro.widget.CircularProgressBar;
import com.velrotro.widget.Duihua;
import com.velrotro.widget.HeaderView;
import com.velrotro.widget.NoScrollerListView;
import com.velrotro.widget.PagerIndicator;
import com.velrotro.widget.ReadView;
import com.velrotro.widget.SceneView;
import com.velrotro.widget.TalkView;
import com.velrotro.widget.WheelView;
import com.velrotro.widget.box.SmoothCheckBox;
import com.velrotro.widget.swiplist.SwipeMenuListViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import butterknife.ButterKnife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every checked-in ButterKnife binder runs against the layout its class inflates (a missing id or
 * a view of the wrong type fails), and the views the code looks up and casts without a binder
 * are in their layouts with the type it casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /**
     * Prefix for class names under the activity package; nested ViewHolders follow it with $,
     * which is the binary name that Class.forName takes.
     */
    private static final String A = "com.velrotro.oetteacher.activity.";
    /**
     * Prefix for the widget package, where the dialog classes with binders in BOUND live.
     */
    private static final String W = "com.velrotro.widget.";

    /** The class whose binder runs, and the layout it binds. */
    private static final Object[][] BOUND = {
            {A + "HomeActivity", R.layout.activity_tab_host},
            {A + "other.LoginActivity", R.layout.activity_login},
            {A + "task.AssignWorkActivity", R.layout.activity_assign_work},
            {A + "task.AssignWorkExActivity", R.layout.activity_assign_work_ex},
            {A + "task.BookCatalogueActivity", R.layout.activity_book_catalogue},
            {A + "task.BookDetailActivity", R.layout.activity_book_detail},
            {A + "task.BookTrainActivity", R.layout.activity_book_train},
            {A + "task.ExcellentActivity", R.layout.activity_excellent},
            {A + "more.AboutActivity", R.layout.activity_about},
            {A + "more.ChooseStudentActivity", R.layout.activity_choose_student},
            {A + "more.ClassDetailActivity", R.layout.activity_class_detail},
            {A + "more.CreateClassActivity", R.layout.activity_create_class},
            {A + "more.FeedBackActivity", R.layout.activity_feedback},
            {A + "more.ModifyClassNameActivity", R.layout.activity_modify_class_name},
            {A + "more.MyClassActivity", R.layout.activity_my_class},
            {A + "more.ScheduleActivity", R.layout.activity_schedule},
            {A + "more.SettingClassActivity", R.layout.activity_setting_class},
            {A + "chart.PlayMediaActivity", R.layout.activity_play_media},
            {A + "chart.PractiseActivity", R.layout.activity_practise},
            {A + "chart.RankActivity", R.layout.activity_rank},
            {A + "chart.StudentDetailActivity", R.layout.activity_studentdetail},
            {A + "chart.WorkDetailActivity", R.layout.activity_work_detail},
            {A + "chart.WorkDetailExActivity", R.layout.activity_work_detail_ex},
            {W + "ArticleDialog", R.layout.dialog_article},
            {W + "ChooseEndDayDialog", R.layout.dialog_choose_day},
            {A + "adapter.BookRackAdapter$ViewHolder", R.layout.item_lv_bookrack},
            {A + "adapter.ChartAdapter$ViewHolder", R.layout.item_rv_home_work_two},
            {A + "adapter.ChooseClassesAdapter$ViewHolder", R.layout.item_lv_choose_class},
            {A + "adapter.ChooseOneClassAdapter$ViewHolder", R.layout.item_lv_choose_class},
            {A + "adapter.ChooseStudentAdapter$ViewHolder", R.layout.item_rv_choose_student},
            {A + "adapter.ClassTabAdapter$ViewHolder", R.layout.item_lv_class_banner},
            {A + "adapter.ExChangeClassAdapter$ViewHolder", R.layout.item_lv_exchange_class},
            {A + "adapter.ExcellentAdapter$ViewHolder", R.layout.item_excellent},
            {A + "adapter.FeedBackAdapter$ViewHolder", R.layout.item_lv_feed_back},
            {A + "adapter.GradeRankListAdapter$ViewHolder", R.layout.item_lv_grade_rank},
            {A + "adapter.MyClassAdapter$ViewHolder", R.layout.item_lv_my_class},
            {A + "adapter.MyClassRankListAdapter$ViewHolder", R.layout.item_lv_my_class_rank},
            {A + "adapter.ScheduleAdapter$ViewHolder", R.layout.item_lv_schedule},
            {A + "adapter.SelfPractiseListAdapter$ViewHolder", R.layout.item_rv_stu_self_practise},
            {A + "adapter.SlidingRecyclerViewAdapter$ViewHolder", R.layout.item_rv_home_work},
            {A + "adapter.StudentDetailAdapter$ViewHolder", R.layout.item_studentdetail},
            {A + "adapter.StudentListAdapter$ViewHolder", R.layout.item_rv_student},
            {A + "adapter.TestQuestionsAdapter$ViewHolder", R.layout.item_rv_test_question},
            {A + "adapter.TimeRangeAdapter$ViewHolder", R.layout.item_rv_time_range},
            {A + "adapter.WorkDetailExAdapter$Holder", R.layout.item_rv_test_work_ex},
            {A + "adapter.WorkDetailListAdapter$ViewHolder", R.layout.item_rv_test_work},
    };

    /** The layouts of the activities that bind a HeaderView to their toolbar. */
    private static final int[] HEADER_LAYOUTS = {R.layout.activity_login, R.layout.activity_assign_work,
            R.layout.activity_assign_work_ex, R.layout.activity_book_catalogue, R.layout.activity_book_detail,
            R.layout.activity_book_train, R.layout.activity_bookrack, R.layout.activity_about,
            R.layout.activity_choose_student, R.layout.activity_class_detail, R.layout.activity_create_class,
            R.layout.activity_modify_class_name, R.layout.activity_my_class, R.layout.activity_schedule,
            R.layout.activity_setting_class, R.layout.activity_practise, R.layout.activity_rank,
            R.layout.activity_studentdetail, R.layout.activity_work_detail, R.layout.activity_work_detail_ex};

    /**
     * Binders not run: SlideItemAdapter (used by nothing) binds item_rv_home_work's layout_left as a
     * LinearLayout, SlidingRecyclerViewAdapter, which shares the row, as the RelativeLayout it is.
     */
    private static final String UNUSED = "SlideItemAdapter$ViewHolder";

    /** Layout, id, the type the code casts the looked-up view to. */
    private static final Object[][] LOOKED_UP = {
            {R.layout.fragment_chart_two, R.id.layout_push_work, RelativeLayout.class},
            {R.layout.fragment_chart_two, R.id.layout_no_work, RelativeLayout.class},
            {R.layout.fragment_chart_two, R.id.listView, SwipeMenuListViewBase.class},
            {R.layout.fragment_chart_two, R.id.toolbar_back, ImageButton.class},
            {R.layout.fragment_chart_two, R.id.toolbar_left, TextView.class},
            {R.layout.fragment_chart_two, R.id.toolbar_title, TextView.class},
            {R.layout.fragment_chart_two, R.id.toolbar_action_1, TextView.class},
            {R.layout.fragment_task, R.id.img_push_work, ImageView.class},
            {R.layout.fragment_task, R.id.tv_classes, TextView.class},
            {R.layout.fragment_task, R.id.layout_classes, LinearLayout.class},
            {R.layout.fragment_task, R.id.tv_book_name, TextView.class},
            {R.layout.fragment_task, R.id.layout_book_selected, LinearLayout.class},
            {R.layout.fragment_task, R.id.tv_catalogue, TextView.class},
            {R.layout.fragment_task, R.id.toolbar_action_1, TextView.class},
            {R.layout.fragment_task, R.id.toolbar_back, ImageButton.class},
            {R.layout.fragment_task, R.id.left, LinearLayout.class},
            {R.layout.fragment_task, R.id.right, LinearLayout.class},
            {R.layout.fragment_task, R.id.pager, ViewPager.class},
            {R.layout.fragment_task, R.id.rb0, RadioButton.class},
            {R.layout.fragment_task, R.id.rb4, RadioButton.class},
            {R.layout.fragment_more, R.id.img_photo, CircleImageView.class},
            {R.layout.fragment_more, R.id.tv_student_name, TextView.class},
            {R.layout.fragment_more, R.id.tv_school_name, TextView.class},
            {R.layout.fragment_more, R.id.layout_schedule, LinearLayout.class},
            {R.layout.fragment_more, R.id.layout_my_class, LinearLayout.class},
            {R.layout.fragment_more, R.id.layout_feedback, LinearLayout.class},
            {R.layout.fragment_more, R.id.layout_about, LinearLayout.class},
            {R.layout.fragment_book, R.id.tabs, PagerIndicator.class},
            {R.layout.fragment_book, R.id.pager, ViewPager.class},
            {R.layout.fragment_list, R.id.recycleView, RecyclerView.class},
            {R.layout.activity_bookrack, R.id.recycleView, RecyclerView.class},
            {R.layout.activity_book_train, R.id.content, ViewGroup.class},
            {R.layout.activity_practise, R.id.img_top_bg, ImageView.class},
            {R.layout.activity_rank, R.id.img_top_bg, ImageView.class},
            {R.layout.activity_work_detail, R.id.img_top_bg, ImageView.class},
            {R.layout.activity_work_detail_ex, R.id.img_top_bg, ImageView.class},
            {R.layout.dialog_single_click, R.id.dialog_button_ok, TextView.class},
            {R.layout.dialog_single_click, R.id.content, TextView.class},
            {R.layout.dialog_double_click, R.id.dialog_button_cancel, TextView.class},
            {R.layout.dialog_double_click, R.id.dialog_button_ok, TextView.class},
            {R.layout.dialog_double_click, R.id.content, TextView.class},
            {R.layout.dialog_choose_words, R.id.dialog_button_cancel, TextView.class},
            {R.layout.dialog_choose_words, R.id.dialog_button_ok, TextView.class},
            {R.layout.dialog_choose_words, R.id.content, TextView.class},
            {R.layout.dialog_delete_work, R.id.dialog_button_cancel, TextView.class},
            {R.layout.dialog_delete_work, R.id.dialog_button_ok, TextView.class},
            {R.layout.dialog_delete_work, R.id.content, TextView.class},
            {R.layout.dialog_delete_work, R.id.tv_title, TextView.class},
            {R.layout.dialog_pigeonhole, R.id.dialog_button_cancel, TextView.class},
            {R.layout.dialog_pigeonhole, R.id.dialog_button_ok, TextView.class},
            {R.layout.dialog_pigeonhole, R.id.content, TextView.class},
            {R.layout.dialog_change_book, R.id.dialog_button_cancel, TextView.class},
            {R.layout.dialog_change_book, R.id.dialog_button_ok, TextView.class},
            {R.layout.dialog_change_book, R.id.content, TextView.class},
            {R.layout.dialog_one_wheel, R.id.province, WheelView.class},
            {R.layout.dialog_one_wheel, R.id.confirm_one, TextView.class},
            {R.layout.dialog_one_wheel, R.id.confirm_two, TextView.class},
            {R.layout.dialog_choose_class, R.id.recycleView, RecyclerView.class},
            {R.layout.dialog_choose_class, R.id.tv_cancel, TextView.class},
            {R.layout.dialog_choose_class, R.id.tv_confirm, TextView.class},
            {R.layout.dialog_choose_one_class, R.id.recycleView, RecyclerView.class},
            {R.layout.dialog_choose_one_class, R.id.tv_cancel, TextView.class},
            {R.layout.dialog_choose_one_class, R.id.tv_confirm, TextView.class},
            {R.layout.dialog_exchange_class, R.id.listView, NoScrollerListView.class},
            {R.layout.dialog_article_ex, R.id.iv_close, View.class},
            {R.layout.dialog_article_ex, R.id.tv_title, TextView.class},
            {R.layout.dialog_article_ex, R.id.recycleView, RecyclerView.class},
            {R.layout.dialog_play_media, R.id.parent, LinearLayout.class},
            {R.layout.dialog_play_media, R.id.tv_student_name, TextView.class},
            {R.layout.dialog_play_media, R.id.tv_score, TextView.class},
            {R.layout.dialog_play_media, R.id.tv_total, TextView.class},
            {R.layout.dialog_play_media, R.id.recycleView, RecyclerView.class},
            {R.layout.dialog_play_media, R.id.r_p, FrameLayout.class},
            {R.layout.dialog_play_media, R.id.sv, ScrollView.class},
            {R.layout.dialog_play_media, R.id.read, ReadView.class},
            {R.layout.dialog_play_media, R.id.scene, SceneView.class},
            {R.layout.dialog_play_media, R.id.duihua, Duihua.class},
            {R.layout.dialog_play_media, R.id.dubai, Duihua.class},
            {R.layout.dialog_play_media, R.id.talk, TalkView.class},
            {R.layout.dialog_play_media, R.id.open_p, LinearLayout.class},
            {R.layout.dialog_play_media, R.id.open, ImageView.class},
            {R.layout.dialog_play_media, R.id.close_p, LinearLayout.class},
            {R.layout.dialog_play_media, R.id.close, ImageView.class},
            {R.layout.dialog_play_media, R.id.tv_excellent_status, TextView.class},
            {R.layout.item_group_catalogue, R.id.img_triangle, ImageView.class},
            {R.layout.item_group_catalogue, R.id.tv_catalogue_name, TextView.class},
            {R.layout.item_group_catalogue, R.id.tv_section_count, TextView.class},
            {R.layout.item_child_section, R.id.tv_section_name, TextView.class},
            {R.layout.item_child_section, R.id.tv_arrow, TextView.class},
            {R.layout.item_child_section, R.id.tv_content_preview, TextView.class},
            {R.layout.item_child_section, R.id.img_play_media, ImageView.class},
            {R.layout.item_child_section, R.id.circularProgressbar, CircularProgressBar.class},
            {R.layout.item_child_section, R.id.relative_layout_root, RelativeLayout.class},
            {R.layout.item_child_section_assign_work, R.id.tv_section_name, TextView.class},
            {R.layout.item_child_section_assign_work, R.id.img_play_media, ImageView.class},
            {R.layout.item_child_section_assign_work, R.id.checkbox, CheckBox.class},
            {R.layout.item_child_section_assign_work, R.id.relative_layout_root, RelativeLayout.class},
            {R.layout.item_child_section_assign_work, R.id.number, TextView.class},
            {R.layout.item_child_section_assign_work, R.id.tv_content_preview, TextView.class},
            {R.layout.item_child_section_assign_work, R.id.arrow, TextView.class},
            {R.layout.item_lt_train, R.id.cb, SmoothCheckBox.class},
            {R.layout.item_lt_train, R.id.name, TextView.class},
            {R.layout.item_lt_train, R.id.time, TextView.class},
            {R.layout.item_lt_train, R.id.text, ImageView.class},
            {R.layout.item_play_media, R.id.tv_question_name, TextView.class},
            {R.layout.item_play_media, R.id.tv_score, TextView.class},
            {R.layout.item_play_media, R.id.tv_total, TextView.class},
            {R.layout.item_play_media, R.id.iv_play, ImageView.class},
            {R.layout.item_play_media, R.id.parent, LinearLayout.class},
            {R.layout.item_article_detial, R.id.tv_question_title, TextView.class},
            {R.layout.item_article_detial, R.id.tv_question_tips, TextView.class},
            {R.layout.item_article_detial, R.id.tv_question_content, TextView.class},
            {R.layout.item_task, R.id.img_book_cover, ImageView.class},
            {R.layout.item_task, com.xh.view.R.id.loading, CircleLoadingView.class},
            {R.layout.item_task, R.id.tv_update_tips, TextView.class},
            {R.layout.item_scene, R.id.question, CheckView.class},
            {R.layout.item_scene, R.id.parent, LinearLayout.class},
            {R.layout.item_scene, R.id.answer, TextView.class},
            {R.layout.item_lv_bookrack, R.id.layout_book_info, LinearLayout.class},
    };

    /**
     * Every inflation uses the application wrapped in AppTheme, so theme attributes that the
     * layouts reference resolve as they do in the app; it is built once per test instance.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Inflates into a new FrameLayout with attachToRoot true and returns that container, so a
     * layout whose root is a merge tag inflates too, and lookups on the container also reach the
     * layout's root view.
     */
    private View inflate(int layout) {
        // A fresh parent on each call keeps one layout's views from answering ids for another.
        FrameLayout container = new FrameLayout(context);
        // With attachToRoot true the inflated views join the container, and the root's layout
        // attributes are read against a FrameLayout.
        LayoutInflater.from(context).inflate(layout, container, true);
        return container;
    }

    /**
     * Turns a layout or id int into its resource entry name, e.g. activity_login, for readable
     * failure text.
     */
    private String name(int layout) {
        return context.getResources().getResourceEntryName(layout);
    }

    /**
     * Binds every row, then checks that the classes bound match the binder sources on disk; the
     * Unsafe instance is fetched first because every row needs it.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void everyBinderFindsItsViewsInItsLayout() throws Exception {
        // Unsafe's single instance sits in the private static field theUnsafe; its
        // allocateInstance makes an object of any class without running a constructor, and that
        // object is what the binder receives.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        // The field is private, so access checks are lifted before get; null is passed as the
        // receiver because the field is static.
        field.setAccessible(true);
        // The cast from Object is needed because Field.get returns the instance untyped.
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
        // Copies BOUND into an ArrayList because the list from Arrays.asList is fixed-size, and
        // add would throw UnsupportedOperationException.
        List<Object[]> rows = new ArrayList<>(java.util.Arrays.asList(BOUND));
        // HeaderView's binder runs once per listed layout, with one row for each, made of its
        // class name and that layout.
        for (int layout : HEADER_LAYOUTS) rows.add(new Object[]{HeaderView.class.getName(), layout});

        // Failing rows are recorded rather than thrown, so one run reports every mismatch.
        List<String> failures = new ArrayList<>();
        // A TreeSet, like the one binderClasses returns: equal sets compare equal, duplicates such
        // as the many HeaderView rows count once, and the failure message lists the names sorted.
        Set<String> bound = new TreeSet<>();
        for (Object[] row : rows) {
            // Resolved outside the try, so a name with no class throws ClassNotFoundException and
            // ends the test instead of becoming a recorded failure.
            Class<?> target = Class.forName((String) row[0]);
            // The layout int is unboxed outside the try, like the class lookup.
            int layout = (Integer) row[1];
            // Added before the binder runs, so a class whose binding fails still counts as present
            // when the sets are compared.
            bound.add(target.getName());
            // Everything that can fail for one row sits inside this try: binder lookup, creation
            // and binding.
            try {
                // The binder class name is the target's binary name plus $$ViewBinder, e.g.
                // ...adapter.ChartAdapter$ViewHolder$$ViewBinder; newInstance calls its
                // no-argument constructor, and the unchecked cast is what the method's annotation
                // suppresses.
                ButterKnife.ViewBinder<Object> binder = (ButterKnife.ViewBinder<Object>)
                        Class.forName(target.getName() + "$$ViewBinder").newInstance();
                // the target is made without its constructor: the binder only sets its fields
                binder.bind(ButterKnife.Finder.VIEW, unsafe.allocateInstance(target), inflate(layout));
            } catch (Throwable e) {
                // Catches Throwable, not Exception, so errors raised while loading or running a
                // binder are recorded too; each is written as class, layout name and the
                // throwable, e.g. LoginActivity on activity_login: ...
                failures.add(target.getSimpleName() + " on " + name(layout) + ": " + e);
            }
        }
        // The message is the whole failure list, with one entry per row that threw.
        assertTrue(failures.toString(), failures.isEmpty());
        // Equality fails both ways: on a $$ViewBinder source with no row in BOUND or
        // HEADER_LAYOUTS, and on a row whose class has no such source outside UNUSED.
        assertEquals("binders in the tree", binderClasses(), bound);
    }

    /** The classes of the $$ViewBinder sources in src/main/java, but the unused one. */
    private static Set<String> binderClasses() throws IOException {
        // The path is relative, so the test needs the module directory as its working directory;
        // try-with-resources closes the walk, whose stream holds directories open.
        try (Stream<java.nio.file.Path> files = Files.walk(Paths.get("src/main/java"))) {
            return files.map(p -> Paths.get("src/main/java").relativize(p).toString())
                    .filter(p -> p.endsWith("$$ViewBinder.java") && !p.contains(UNUSED))
                    .map(p -> p.replace('/', '.').replace("$$ViewBinder.java", ""))
                    .collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /**
     * Each row is independent, with one inflation, one lookup and one instance check.
     */
    @Test
    public void lookedUpViewsHaveTheTypesTheCodeCastsTo() {
        // Mismatches are gathered for a single report, as in the binder test.
        List<String> failures = new ArrayList<>();
        // LOOKED_UP repeats layouts, e.g. there are thirteen rows for fragment_task, and each row
        // inflates its layout again into a separate tree.
        for (Object[] row : LOOKED_UP) {
            // Columns are taken by position (layout, id, expected class), so a row in another
            // order fails with ClassCastException before any check.
            int layout = (Integer) row[0];
            // An id is just an int, so one from another package's R class, like the loading id in
            // item_task, is looked up the same way.
            int id = (Integer) row[1];
            Class<?> type = (Class<?>) row[2];
            // findViewById returns the first view in the freshly inflated tree with that id, or
            // null.
            View view = inflate(layout).findViewById(id);
            // isInstance is false for null, so a missing id fails just as a wrong type does;
            // subclasses pass, e.g. any ViewGroup for content and any view at all for iv_close.
            if (!type.isInstance(view)) {
                // Reports layout/id and the view's string form, which reads null when the id is
                // missing.
                failures.add(name(layout) + "/" + context.getResources().getResourceEntryName(id) + ": " + view);
            }
        }
        // Lists every mismatch found across all rows.
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
