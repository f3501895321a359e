package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Books;
import testsupport.StandIns;

import static org.junit.Assert.*;

/** A book's state from its package on the device and the versions the server lists. */
@RunWith(RobolectricTestRunner.class)
public class BookRackRepositoryTest {

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        StandIns.setUp(true);
        Books.install(101);
    }

    private static Book listed(int bookId, String version, String updateVersion) {
        Book book = new Book();
        book.setiQBankId(bookId);
        book.setsQBVersion(version);
        book.setsQBUpdateVersion(updateVersion);
        return book;
    }

    /** The states the shelf (BookRackRepository) and the task tab (TaskRepository) give the book. */
    private static String states(Book book) {
        Context context = RuntimeEnvironment.getApplication();
        int shelf = new BookRackRepository().resetBookState(context, book).getState();
        return shelf + "/" + new TaskRepository().resetBookState(book).getState();
    }

    @Test
    public void theStateComesFromThePackageOnTheDeviceAndTheVersions() {
        // book 101's package (1.0, 20240101) is on the device; 102's is not
        assertEquals("0/0", states(listed(102, "2.1", "20240301")));
        assertEquals("1/1", states(listed(101, "1.0", "20240101")));
        assertEquals("2/2", states(listed(101, "1.1", "20240101")));
        // only the task tab tells a new update version apart
        assertEquals("1/3", states(listed(101, "1.0", "20240601")));
        // the book being downloaded counts as current
        AppContext.appContext().setDownBkId(101);
        assertEquals("1/1", states(listed(101, "1.1", "20240601")));
    }
}
