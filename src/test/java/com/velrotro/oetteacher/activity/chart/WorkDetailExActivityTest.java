package com.velrotro.oetteacher.activity.chart;

import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A type-1 homework's results (7004, book 201, class C1004) and the per-student dialog: each
 * question's text and audio from the book, the student's audio, praise, a new speaking score, redo.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailExActivityTest {

    static final String TASK = "65f1a0c2e4b0a1b2c3d40003";

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        StandIns.setUp(true);
        Books.install(201);
    }

    @After
    public void tearDown() {
        StandIns.stopServer();
    }

    @Test
    public void showsStudentsQuestionsAndAudio() {
        WorkDetailExActivity screen = openResults(0);
        assertEquals(Arrays.asList("吴梓涵", "郑博文", "黄欣妍"), texts(screen, R.id.tv_student_name));
        // Only the first two scores are compared; texts skips score views that are not shown, so a
        // row without a visible score adds nothing to the list.
        assertEquals(Arrays.asList("8.5", "6.5"), texts(screen, R.id.tv_score).subList(0, 2));

        View dialog = openStudent(screen, 0);
        assertEquals("吴梓涵", text(dialog, R.id.tv_student_name));
        assertEquals("8.5", text(dialog, R.id.tv_score));
        assertEquals("/10分", text(dialog, R.id.tv_total));
        RecyclerView questions = (RecyclerView) dialog.findViewById(R.id.recycleView);
        // The three parts add up to the dialog's totals: 1.8 + 4.2 + 2.5 = 8.5 scored, and 2 + 5 +
        // 3 = 10 full marks.
        assertEquals(Arrays.asList("朗读 第1篇", "1.8", "/2分"), question(questions, 0));
        assertEquals(Arrays.asList("情景 第1题", "4.2", "/5分"), question(questions, 1));
        assertEquals(Arrays.asList("说话 第1题", "2.5", "/3分"), question(questions, 2));
        // only the speaking score can be changed
        assertEquals(View.VISIBLE, questions.getChildAt(2).findViewById(R.id.tv_plus).getVisibility());
        assertEquals(View.INVISIBLE, questions.getChildAt(0).findViewById(R.id.tv_plus).getVisibility());

        // the student's reading, downloaded with the rest of their audio
        String reading = FileUtil.getDownloadMediaPath("7004") + TASK + "-5008-3101.wav";
        assertTrue(new File(reading).exists());
        // Registers a 2000 ms clip with no preparation delay under this path, so the shadow media
        // player has information for the source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reading), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Books.tap(questions.getChildAt(0).findViewById(R.id.iv_play));
        // Playback counts as started once the play icon switches to the pause drawable within 2000
        // ms.
        assertTrue(Device.runUntil(() -> shadowOf(((ImageView) questions.getChildAt(0).findViewById(R.id.iv_play))
                .getDrawable()).getCreatedFromResId() == R.drawable.pause, 2000));

        // the passage to read and its recording from the book
        Books.tap(dialog.findViewById(R.id.open_p));
        Device.runFor(50);
        View passage = dialog.findViewById(R.id.read).findViewById(R.id.content);
        assertTrue(passage.isShown());
        String text = text(passage, R.id.tv);
        assertTrue(text, text.startsWith("Tom is a middle school student."));
        String correct = new QuestionBankDao(screen, 201).getParent2(3101).getSons().get(0).getPath();
        assertTrue(correct, new File(correct).exists());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(new File(correct))),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Books.tap(passage);
        // Tapping the passage marks it selected, which is how playback of the book's recording
        // shows.
        assertTrue(passage.isSelected());
    }

    @Test
    public void praisesRescoresAndRedoes() {
        WorkDetailExActivity screen = openResults(0);
        View dialog = openStudent(screen, 0);

        // 吴梓涵's work is no longer shown as excellent
        assertEquals("已优展", text(dialog, R.id.tv_excellent_status));
        Books.tap(dialog.findViewById(R.id.tv_excellent_status));
        assertTrue(Device.runUntil(() -> "优展".equals(text(dialog, R.id.tv_excellent_status)), 10000));
        assertEquals(0, StandIns.server().findSubmission(TASK, 5008).praise);

        // 郑博文 has to do it again
        Books.tap(dialog.findViewById(R.id.tv_next));
        // Moving to the next student counts as done only once both the name and that student's
        // audio file (5009-3501) are present.
        assertTrue(Device.runUntil(() -> "郑博文".equals(text(dialog, R.id.tv_student_name))
                && new File(FileUtil.getDownloadMediaPath("7004") + TASK + "-5009-3501.wav").exists(), 10000));
        Device.runFor(200);
        Books.tap(dialog.findViewById(R.id.tv_redo));
        // The redo needs confirmation in a dialog, which is tapped through the chart test's
        // helper.
        ChartFragmentTest.clickDialogButton("确定");
        // A redo deletes submission 5009 from the server, and the dialog then shows its empty
        // tips.
        assertTrue(Device.runUntil(() -> StandIns.server().findSubmission(TASK, 5009) == null
                && dialog.findViewById(R.id.tv_empty_tips).isShown(), 10000));

        // back to 吴梓涵: a tenth of a point more for speaking, kept when the dialog closes
        Books.tap(dialog.findViewById(R.id.tv_pre));
        RecyclerView questions = (RecyclerView) dialog.findViewById(R.id.recycleView);
        Device.runFor(50);
        // One tap adds 0.1 to the speaking score: 2.5 becomes 2.6, and the total goes from 8.5 to
        // 8.6.
        Books.tap(questions.getChildAt(2).findViewById(R.id.tv_plus));
        assertEquals("2.6", text(questions.getChildAt(2), R.id.tv_score));
        assertEquals("8.6", text(dialog, R.id.tv_score));
        Books.tap(dialog.findViewById(R.id.iv_close));
        // The server keeps scores in tenths, so 2.6 is stored as 26. Only one score now shows in
        // the list, because the student sent back to redo no longer shows one.
        assertTrue(Device.runUntil(() -> StandIns.server().findSubmission(TASK, 5008).answers.get(2).iScore == 26
                && texts(screen, R.id.tv_score).equals(Arrays.asList("8.6")), 10000));
        // The student sent back to redo stays in the list of names.
        assertEquals(Arrays.asList("吴梓涵", "郑博文", "黄欣妍"), texts(screen, R.id.tv_student_name));
    }

    // ---- helpers ----

    /** From the chart tab, the homework's row (7004 is the first, 7005 the third). */
    public static WorkDetailExActivity openResults(int row) {
        ListView list = ChartFragmentTest.openChartTab();
        // ListView positions count header views, while getChildAt counts only attached rows. For
        // example, row 0 with one header is position 1, and it is child 1 when the first visible
        // position is 0.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        WorkDetailExActivity screen = Device.waitFor(WorkDetailExActivity.class, 5000);
        // The results have loaded once at least one student name shows.
        assertTrue(Device.runUntil(() -> texts(screen, R.id.tv_student_name).size() > 0, 10000));
        return screen;
    }

    /** Taps the student's play button: the dialog opens and fetches their audio. */
    public static View openStudent(WorkDetailExActivity screen, int row) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycleView);
        Books.tap(rows.getChildAt(row).findViewById(R.id.img_play_media));
        // The dialog has finished fetching the student's audio when the 下载完成 toast appears.
        assertTrue(Device.runUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PlayMediaDialog");
        // The dialog's decor view is returned so that callers can find the dialog's views by id.
        View view = dialog.getDialog().getWindow().getDecorView();
        Device.runFor(100);
        return view;
    }

    /** A question row: its name, score and full marks. */
    public static List<String> question(RecyclerView questions, int i) {
        View row = questions.getChildAt(i);
        return Arrays.asList(text(row, R.id.tv_question_name), text(row, R.id.tv_score), text(row, R.id.tv_total));
    }

    /**
     * Collects the text of the view with this id from each row attached to the RecyclerView,
     * skipping views that are not shown. Every attached row must hold a TextView with that id.
     */
    static List<String> texts(WorkDetailExActivity screen, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recycleView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = (TextView) rows.getChildAt(i).findViewById(id);
            if (view.isShown()) texts.add(view.getText().toString());
        }
        return texts;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
