/*
 * Runs UnZipService directly on an intent carrying a BookDownload that points at a fetched package
 * for book 202. It then opens the book through QuestionBankDao to check what was unpacked:
 * versions, catalogue, question content, an audio file and an answer. The test object subscribes
 * to the default EventBus only around onHandleIntent and collects each UnZipEvent posted in that
 * span.
 */
package com.velrotro.oetteacher.service;

import android.content.Context;
import android.content.Intent;

import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.ParentQuestion;
import com.velrotro.oetteacher.model.db.parsebean.bean.UnZipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testsupport.Books;
import testsupport.StandIns;

import static org.junit.Assert.*;

/** UnZipService unpacks a downloaded package into the book's folder, where the book opens. */
@RunWith(RobolectricTestRunner.class)
public class UnZipServiceTest {

    /**
     * UnZipEvents received while subscribed. Exactly one is expected.
     */
    private final List<UnZipEvent> events = new ArrayList<>();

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

    @Subscribe
    public void onEvent(UnZipEvent event) {
        events.add(event);
    }

    @Test
    public void startedWithItsIntentItUnpacksThePackageAndTheBookOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BookDownload download = new BookDownload();
        download.setBookId(202);
        download.setLocalPath(Books.fetchPackage(202).getPath());
        Intent intent = new Intent(app, UnZipService.class).putExtra("BookDownload", download);
        // Registered just before and unregistered just after onHandleIntent, which runs on this
        // thread, so only this unpack's events are counted.
        EventBus.getDefault().register(this);
        Robolectric.buildIntentService(UnZipService.class, intent).create().get().onHandleIntent(intent);
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        // A result of 0 goes with the book opening as checked below.
        assertEquals(0, events.get(0).getResult());

        QuestionBankDao book = new QuestionBankDao(app, 202);
        assertEquals("1.2", book.getDBVersion());
        assertEquals("20240220", book.getUpdateDBVersion());
        BookCatalogue catalogue = book.getBC();
        assertEquals("中考听说模拟考试", catalogue.getName());
        assertEquals(2, catalogue.getSubs().size());
        assertEquals("朗读 模拟卷一", catalogue.getSubs().get(0).getSubs().get(0).getName());
        // Question 4101 is loaded with its child questions. Its content and its first child's
        // content are read back as plain text.
        ParentQuestion read = book.getParent2(4101);
        assertEquals("请朗读下面的短文。", read.getContent());
        assertEquals("Reading is a good habit. It opens our eyes and helps us understand the world.",
                read.getSons().get(0).getContent());
        // The question's audio path names an existing file, so the package's media was unpacked
        // too.
        assertTrue(new File(read.getPath()).isFile());
        // An answer with two accepted forms keeps the $$ between them.
        assertEquals("Could you lend me your English book?$$May I borrow your English book?",
                book.getParent2(4102).getSons().get(0).getResult());
    }
}
