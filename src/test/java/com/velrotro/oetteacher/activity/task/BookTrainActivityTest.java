/*
 * Tests the catalogue screen reached from a book's detail for two kinds of book. A special book
 * has one tab per part and shows how often each article was assigned. A mock exam book has a
 * single exam list with its tab strip hidden. The catalogue helper walks shelf → detail → 目录 and
 * returns the BookTrainActivity. The row helper searches the view tree for a shown name label and
 * climbs to its row, and questions opens that row's question dialog and returns its texts. The
 * server starts once per class, and StandIns.setUp(true) runs before each test.
 */
package com.velrotro.oetteacher.activity.task;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrotro.oetteacher.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;

/** A special or exam book's catalogue: its tabs, how often each part was assigned, its questions. */
@RunWith(RobolectricTestRunner.class)
public class BookTrainActivityTest {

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

    /** Shelf (中考) → the book's detail → 目录. */
    private static BookTrainActivity catalogue(int shelfRow) {
        // Always opens the 中考 shelf; shelfRow picks the book on it by adapter position.
        BookRackActivity rack = Books.shelf(Books.taskTab(), R.id.text8);
        RecyclerView books = rack.findViewById(R.id.recycleView);
        Books.tap(books.findViewHolderForAdapterPosition(shelfRow).itemView.findViewById(R.id.img_book_cover));
        BookDetailActivity detail = Device.waitFor(BookDetailActivity.class, 5000);
        Books.tap(detail.findViewById(R.id.layout_book_catalogue));
        BookTrainActivity train = Device.waitFor(BookTrainActivity.class, 5000);
        // Gives the catalogue time to lay out its tabs and rows before callers read them.
        Device.runFor(300);
        return train;
    }

    /** The shown row of a catalogue list with this name. */
    private static View row(View root, String name) {
        // Searches depth first and returns the first match, or null when no shown label with this
        // text exists.
        if (root instanceof TextView && root.getId() == R.id.name && root.isShown()
                && name.equals(((TextView) root).getText().toString())) {
            // The name label sits two levels below the row view, so the row is its grandparent.
            return (View) root.getParent().getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a row's detail button; returns the texts of the question dialog. */
    private static List<String> questions(View row) {
        // The text view in the row opens the question dialog; the assertion below fails if no
        // dialog is showing.
        Books.tap(row.findViewById(R.id.text));
        Device.runFor(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return Device.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void aSpecialBookHasATabPerPartWithHowOftenItWasAssignedAndItsQuestions() throws Exception {
        Books.install(201);
        // Takes the term record request count before opening, so exactly one new request can be
        // checked afterwards.
        int asked = StandIns.server().calls("/api/teacher/getTermRecord");
        final View screen = catalogue(0).getWindow().getDecorView();
        assertTrue(Device.visibleTexts(screen).containsAll(Arrays.asList("朗读", "情景", "对话", "独白", "说话",
                "朗读 第1篇", "朗读 第2篇")));
        // homework 7004 assigned 朗读 第1篇 once
        assertTrue(Device.runUntil(() -> Device.visibleTexts(row(screen, "朗读 第1篇")).contains("已布置：1次"), 5000));
        // An article that was never assigned shows no 已布置 text at all.
        assertFalse(Device.visibleTexts(row(screen, "朗读 第2篇")).toString().contains("已布置"));
        assertEquals(asked + 1, StandIns.server().calls("/api/teacher/getTermRecord"));

        List<String> texts = questions(row(screen, "朗读 第1篇"));
        // The third text of the dialog is the title line, which begins with the article name and
        // (共.
        assertTrue(texts.toString(), texts.get(2).startsWith("朗读 第1篇(共"));
        assertTrue(texts.contains("Tom is a middle school student. He gets up early every morning and reads English for half an hour."));
    }

    @Test
    public void aMockExamBookHasOneExamTab() throws Exception {
        Books.install(201);
        Books.install(202);
        BookTrainActivity train = catalogue(1);
        View screen = train.getWindow().getDecorView();
        // A mock exam book has only one tab, so the tab strip is hidden.
        assertFalse(train.findViewById(R.id.tabs).isShown());
        assertTrue(Device.visibleTexts(screen).containsAll(Arrays.asList("模拟卷一", "模拟卷二")));
        List<String> texts = questions(row(screen, "模拟卷一"));
        // The first text in the dialog is the tab title 考试.
        assertEquals("考试", texts.get(0));
        assertTrue(texts.contains("Reading is a good habit. It opens our eyes and helps us understand the world."));
        assertTrue(texts.toString(), texts.get(2).startsWith("朗读 模拟卷一"));
    }
}
