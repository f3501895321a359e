/*
 * Downloads from the stub server through XHHttpBaseDownload. One test fetches a single zip to a
 * path under the cache folder, and the other fetches two cover images through a batch URL into one
 * folder. Progress records every progress value and the end of the task. Each test polls for the
 * end for up to 10 seconds, then checks the written files by their leading bytes.
 */
package com.xh.xhcore.common.http;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Single and batch downloads, called as DownloadService and DLManager call them. */
@RunWith(RobolectricTestRunner.class)
public class XHHttpBaseDownloadTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIns.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandIns.stopServer();
    }

    @Test
    public void singleDownloadWritesTheFileAndReportsProgress() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "books/101.zip");
        Progress progress = new Progress();
        XHHttpBaseDownload task = XHHttpBaseDownload.httpDownload(server.url() + "/files/books/101/1.0/book101.zip",
                zip.getPath(), "{\"timeOut\":86400}", progress);
        // A positive task id shows that the task was created and returned before any callback
        // arrives.
        assertTrue(task.getXhTaskId() > 0);
        assertTrue(progress.await());
        assertEquals(zip.getPath(), progress.path);
        // A delta of 0 means the last progress value must be exactly 100.
        assertEquals(100, progress.percent, 0);
        // A zip file begins with the bytes PK, so this shows that an archive was written and not
        // an error body.
        assertEquals("PK", new String(Files.readAllBytes(zip.toPath()), 0, 2, "US-ASCII"));
    }

    @Test
    public void batchDownloadWritesEachFileIntoTheFolder() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        Progress progress = new Progress();
        XHHttpBaseDownload.httpDownloadFiles("http://fileserver.example/XHFileServer/file/batch/download/tmp",
                new String[]{server.url() + "/files/covers/101.png", server.url() + "/files/covers/102.png"},
                dir.getPath(), null, progress);
        assertTrue(progress.await());
        assertEquals(dir.getPath(), progress.path);
        // With two files, progress must arrive as exactly 50 after the first and 100 after the
        // second, in that order.
        assertEquals(Arrays.asList(50.0, 100.0), progress.steps);
        assertTrue(isPng(new File(dir, "101.png")) && isPng(new File(dir, "102.png")));
    }

    private static boolean isPng(File file) throws IOException {
        // A PNG file starts with one non-ASCII byte followed by PNG, so bytes 1 to 3 are compared.
        return new String(Files.readAllBytes(file.toPath()), 1, 3, "US-ASCII").equals("PNG");
    }

    /** Records the progress and the end of a download (delivered on the main looper). */
    private static class Progress extends XHRequestCallBack.XHDownloadCallBack {
        final List<Double> steps = new ArrayList<>();
        double percent;
        String path;
        /**
         * null until success or failed runs. success sets it to 0, and await waits on it.
         */
        Integer code;

        @Override
        public void success(String filePath) {
            path = filePath;
            code = 0;
        }

        @Override
        public void failed(int code, String msg) {
            this.code = code;
        }

        @Override
        public void onProgress(double progress) {
            // percent keeps only the latest value, while steps keeps every value in order.
            percent = progress;
            steps.add(progress);
        }

        boolean await() {
            return Device.runUntil(() -> code != null, 10000);
        }
    }
}
