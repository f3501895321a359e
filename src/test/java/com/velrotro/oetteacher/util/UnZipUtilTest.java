/*
 * Downloads a book zip from the local stub server into the cache folder, builds a BookDownloadBean
 * from JSON holding only its save path and book id, and unpacks it with UnZipUtil. The callback's
 * code is polled until it leaves -1, and 0 is required. The unpacked book must then open in
 * QuestionBankDao at version 1.0 with the expected unit in its catalogue.
 */
package com.velrotro.oetteacher.util;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownloadBean;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.utils.JsonUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A book package the server built, unpacked by UnZipUtil through Gw1, opens in QuestionBankDao. */
@RunWith(RobolectricTestRunner.class)
public class UnZipUtilTest {

    @BeforeClass
    public static void startServer() {
        StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Test
    public void unpackedBookOpensInQuestionBankDao() throws Exception {
        StandIns.setUp(false);
        File zip = new File(AppContext.appContext().getCacheDir(), "book101.zip");
        try (InputStream in = new URL(StandIns.server().url() + "/files/books/101/1.0/book101.zip").openStream()) {
            // REPLACE_EXISTING lets a zip left in the cache by an earlier run be overwritten
            // rather than making the copy fail.
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Only savePath and bookId are set, so every other bean field keeps whatever JsonUtil
        // gives absent keys.
        JsonObject bean = new JsonObject();
        bean.addProperty("savePath", zip.getPath());
        bean.addProperty("bookId", 101);
        // -1 means no answer yet. The callback may run on another thread, so the value is held in
        // an AtomicInteger.
        final AtomicInteger result = new AtomicInteger(-1);
        new UnZipUtil(JsonUtil.fromJson(bean.toString(), BookDownloadBean.class), (code, book) -> result.set(code)).unZip();
        assertTrue(Device.runUntil(() -> result.get() != -1, 10000));
        assertEquals(0, result.get());

        // Id 101 matches the bean's bookId, so the DAO opens the book UnZipUtil just unpacked.
        QuestionBankDao dao = new QuestionBankDao(AppContext.appContext(), 101);
        assertEquals("1.0", dao.getDBVersion());
        assertTrue(dao.getBookCatalogueFromDb().contains("Unit 1 Where did you go on vacation?"));
    }
}
