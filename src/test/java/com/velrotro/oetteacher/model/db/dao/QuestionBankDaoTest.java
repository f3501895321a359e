/*
 * Builds a small book database in the download folder for each case and reads it back through
 * QuestionBankDao, checking the BookCatalogue the DAO derives: the outline's name and tree, the
 * listening flag, and the sections made from question rows when a chapter lists none. Each test
 * gives read its own book id (901 to 904), and FileUtil.getDownLoadDBDir picks the folder for that
 * id. The database file is written and closed before the DAO opens it. The last case also asks the
 * DAO for names and titles by id.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.unpack.Gw1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A downloaded book's outline read into a BookCatalogue: its sections, and whether it is a listening book. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankDaoTest {

    @Before
    public void mount() {
        // Each test starts with the shadowed Environment reporting external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes the book's database the way the package holds it. A row is {ho_id, ho_ad_id,
     * ho_parent_id, title}; its content is the title, stored through Gw1.crypt.
     */
    private static BookCatalogue read(int bookId, String outline, Object[]... rows) {
        // Creates the file named book inside the folder FileUtil gives for this id.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(FileUtil.getDownLoadDBDir(bookId), "book"), null);
        // tblDesc holds key and value pairs, and only the outline row is written here, holding the
        // JSON tree.
        db.execSQL("CREATE TABLE tblDesc (key TEXT, val TEXT)");
        // Only id, section (ho_ad_id), parent and content vary per row; the other columns get
        // fixed fillers below.
        db.execSQL("CREATE TABLE tblProblems (ho_id INTEGER PRIMARY KEY, ho_ad_id INTEGER, ho_parent_id INTEGER,"
                + " ho_zycontent BLOB, ho_answer TEXT, ho_fl_sy_id INTEGER, ho_wdpath TEXT, ho_ord INTEGER,"
                + " ho_title TEXT, ho_bbs_id INTEGER)");
        db.execSQL("INSERT INTO tblDesc VALUES ('outline', ?)", new Object[]{outline});
        for (Object[] row : rows) {
            // The content is the title's UTF-8 bytes, passed through Gw1.crypt before it goes into
            // ho_zycontent, while ho_title keeps the plain text.
            byte[] content = ((String) row[3]).getBytes(StandardCharsets.UTF_8);
            Gw1.crypt(content);
            ContentValues cv = new ContentValues();
            cv.put("ho_id", (Integer) row[0]);
            cv.put("ho_ad_id", (Integer) row[1]);
            cv.put("ho_parent_id", (Integer) row[2]);
            cv.put("ho_zycontent", content);
            cv.put("ho_answer", "");
            cv.put("ho_fl_sy_id", 1);
            // The audio path is built from the id, so row 8 gives /audio/8.wav, which the
            // per-question test reads back as the section path.
            cv.put("ho_wdpath", "/audio/" + row[0] + ".wav");
            // ho_ord repeats the id, so rows 1 to 4 are ranked in the order they are listed.
            cv.put("ho_ord", (Integer) row[0]);
            cv.put("ho_title", (String) row[3]);
            cv.put("ho_bbs_id", 0);
            db.insert("tblProblems", null, cv);
        }
        // Closed before the DAO opens the same file, so the DAO reads every row written above.
        db.close();
        return new QuestionBankDao(RuntimeEnvironment.getApplication(), bookId).getBC();
    }

    /**
     * Two units: Unit 1 holds sections 11 and 12, and Unit 2 holds section 21. These ids are the
     * values the rows' second field points at.
     */
    private static final String UNITS = "{\"name\":\"八年级英语上册\",\"subs\":["
            + "{\"id\":1,\"name\":\"Unit 1\",\"subs\":[{\"id\":11,\"name\":\"Section A\"},{\"id\":12,\"name\":\"Section B\"}]},"
            + "{\"id\":2,\"name\":\"Unit 2\",\"subs\":[{\"id\":21,\"name\":\"Section A\"}]}]}";

    @Test
    public void sectionsWithQuestionGroupsKeepTheOutline() {
        // Both sections of Unit 1 get a group: rows 1 and 3 have parent 0, and rows 2 and 4 hang
        // under them.
        BookCatalogue book = read(901, UNITS,
                new Object[]{1, 11, 0, "Read the dialogue"}, new Object[]{2, 11, 1, "Where did you go?"},
                new Object[]{3, 12, 0, "Listen and answer"}, new Object[]{4, 12, 3, "Who went?"});
        assertEquals("八年级英语上册", book.getName());
        // only the first unit is probed: Unit 2's section without questions does not count
        assertFalse(book.isTingli());
        assertEquals(2, book.getSubs().size());
        // The outline is kept as written: the second section of the first unit is Section B, and
        // Unit 2's section keeps id 21.
        assertEquals("Section B", book.getSubs().get(0).getSubs().get(1).getName());
        assertEquals(21, book.getSubs().get(1).getSubs().get(0).getId());
    }

    @Test
    public void sectionWithoutQuestionGroupsMakesAListeningBook() {
        // Same outline without row 4, so section 12 has a parent-0 row with no child, which the
        // test expects to mark a listening book.
        BookCatalogue book = read(902, UNITS,
                new Object[]{1, 11, 0, "Read the dialogue"}, new Object[]{2, 11, 1, "Where did you go?"},
                new Object[]{3, 12, 0, "Listen and answer"});
        assertTrue(book.isTingli());
    }

    @Test
    public void chapterWithoutSectionsGetsOneSectionPerQuestion() {
        // Chapter 5 lists no subs, so the catalogue gives it one section for each of rows 7 and 8.
        BookCatalogue book = read(903, "{\"name\":\"中考听说\",\"subs\":[{\"id\":5,\"name\":\"听力\"}]}",
                new Object[]{7, 5, 0, "第一题"}, new Object[]{8, 5, 0, "第二题"});
        assertTrue(book.isTingli());
        List<BookCatalogue.Catalogue> sections = book.getSubs().get(0).getSubs();
        assertEquals(2, sections.size());
        // The second made section takes row 8's id, title and audio path, and its subs are null
        // rather than an empty list.
        assertEquals(8, sections.get(1).getId());
        assertEquals("第二题", sections.get(1).getName());
        assertEquals("/audio/8.wav", sections.get(1).getPath());
        assertNull(sections.get(1).getSubs());
    }

    @Test
    public void namesAreFoundPastAChapterWithoutSections() {
        // Chapter 5 has no sections and chapter 6 has section 61. The catalogue that read returns
        // is not used here.
        read(904, "{\"name\":\"中考听说\",\"subs\":[{\"id\":5,\"name\":\"听力\"},"
                + "{\"id\":6,\"name\":\"口语\",\"subs\":[{\"id\":61,\"name\":\"朗读短文\"}]}]}",
                new Object[]{7, 5, 0, "第一题"});
        // A new DAO on the database just written for book 904.
        QuestionBankDao dao = new QuestionBankDao(RuntimeEnvironment.getApplication(), 904);
        assertEquals("朗读短文", dao.getNameById(61));
        // getTitle joins the chapter's name and the section's name with a space, giving 口语 then
        // 朗读短文.
        assertEquals("口语 朗读短文", dao.getTitle(61));
    }
}
