package com.velrotro.oetteacher.service;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.task.BookRackActivity;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.presenter.TaskPresenter;
import com.velrotro.oetteacher.util.FileUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import testsupport.Books;
import testsupport.Device;
import testsupport.StandIns;

import static org.junit.Assert.*;

/** Book downloads: the ones fetched on start, one at a time, a package that fails to unpack. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Every report in arrival order. The tests read states, error texts and the order of book ids
     * from it.
     */
    private final List<BookDownload> reports = new ArrayList<>();
    /**
     * Kept in a field so the same listener object can be removed in tearDown.
     */
    private final IDownLoad<BookDownload> probe = reports::add;
    private DownloadService service;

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
        service = Books.downloadService();
        service.addListener(probe);
    }

    @After
    public void tearDown() {
        service.remove(probe);
    }

    private static String version(int bookId) {
        // The version read from the book's unpacked database.
        return new QuestionBankDao(AppContext.appContext(), bookId).getDBVersion();
    }

    private static boolean idle() {
        // Both must hold for the service to count as free: no book id in the download slot and no
        // unpack in progress.
        return AppContext.appContext().getDownBkId() == 0 && !AppContext.appContext().isZip();
    }

    @Test
    public void booksWithANewVersionAreFetchedOneAfterAnotherOnStart() throws Exception {
        Books.install(101);
        Books.install(102);
        StubServer server = StandIns.server();
        // The server now lists newer versions for both installed books, so both are due for
        // fetching.
        server.setBookVersion(101, "1.1", "20240601");
        server.setBookVersion(102, "2.2", "20240601");
        Books.taskTab();
        // Done once AppContext's pending book list exists and is empty and the service is idle.
        assertTrue(Device.runUntil(() -> AppContext.appContext().getBooks() != null
                && AppContext.appContext().getBooks().isEmpty() && idle(), 20000));
        assertEquals("1.1", version(101));
        assertEquals("2.2", version(102));
        // every report of one book came before the first of the next (the shelf's order)
        List<Integer> order = new ArrayList<>();
        for (BookDownload report : reports) {
            // Collapses runs of reports from one book into one entry: reports for 102, 102, 101,
            // 101 give [102, 101]. A book reporting again later would add a second entry.
            if (order.isEmpty() || order.get(order.size() - 1) != report.getBookId()) {
                order.add(report.getBookId());
            }
        }
        assertEquals(Arrays.asList(102, 101), order);
    }

    @Test
    public void theServiceTakesOneDownloadAtATime() throws Exception {
        Books.taskTab();
        TaskPresenter presenter = new TaskPresenter(AppContext.appContext());
        presenter.setDownloadService(service);
        // the second while the first looks up its address, the third while the first downloads
        presenter.operateBook(DBUtil.getBookDaoService().getBookById(201));
        presenter.operateBook(DBUtil.getBookDaoService().getBookById(202));
        // 101 is asked for only once 201 holds the download slot.
        assertTrue(Device.runUntil(() -> AppContext.appContext().getDownBkId() == 201, 5000));
        presenter.operateBook(DBUtil.getBookDaoService().getBookById(101));
        assertTrue(Device.runUntil(() -> FileUtil.isBookHasDownload(201) && idle(), 10000));
        List<String> refused = new ArrayList<>();
        for (BookDownload report : reports) {
            // Reports with state 0 are recorded as the book id and the message.
            if (report.getState() == 0) {
                refused.add(report.getBookId() + " " + report.getErrorMsg());
            }
        }
        // Exactly two refusals, both carrying the busy message, in the order the books were asked
        // for. 201 itself is never refused.
        assertEquals(Arrays.asList("202 你还有其它书本正在下载中，待完成后再试", "101 你还有其它书本正在下载中，待完成后再试"), refused);
        // once it is done, the next is taken
        presenter.operateBook(DBUtil.getBookDaoService().getBookById(202));
        assertTrue(Device.runUntil(() -> FileUtil.isBookHasDownload(202) && idle(), 10000));
        // 202 is taken once the slot is free, and it unpacks as version 1.2.
        assertEquals("1.2", version(202));
    }

    @Test
    public void aDownloadWithoutAnAddressIsRefusedAndFreesTheService() throws Exception {
        Books.taskTab();
        BookDownload noAddress = new BookDownload();
        noAddress.setBookId(202);
        // A task with only a book id and no address is queued directly. The service refuses it
        // with the empty-path message and then still downloads 201.
        service.addTaskInQueue(noAddress);
        TaskPresenter presenter = new TaskPresenter(AppContext.appContext());
        presenter.setDownloadService(service);
        presenter.operateBook(DBUtil.getBookDaoService().getBookById(201));
        assertTrue(Device.runUntil(() -> FileUtil.isBookHasDownload(201) && idle(), 10000));
        // The refusal is the first report, ahead of anything about 201.
        assertEquals("下载路径不能为空", reports.get(0).getErrorMsg());
    }

    @Test
    public void aPackageThatCannotBeUnpackedIsReportedAndCleanedUp() throws Exception {
        // Opens the shelf from the task tab through the view with id text2.
        final BookRackActivity rack = Books.shelf(Books.taskTab(), R.id.text2);
        // a file stands where the book's audio folder goes
        File dir = new File(FileUtil.getDownLoadDBDir(101));
        assertTrue(new File(dir, "audio").createNewFile());
        final RecyclerView list = rack.findViewById(R.id.recycleView);
        // The first shelf row's operate button starts the download whose unpack is expected to
        // fail.
        Books.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operate));
        assertTrue(Device.runUntil(() -> "解压失败".equals(ShadowToast.getTextOfLatestToast()) && idle(), 10000));
        // A short extra run lets the cleanup after the toast finish before the folders are
        // checked.
        Device.runFor(200);
        assertFalse(dir.exists());
        // The books folder is left with no entries, so nothing of the failed package remains.
        assertEquals(0, new File(FileUtil.getBooksDirPath()).list().length);
        TextView operate = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operate);
        // The row goes back to offering a download.
        assertEquals("下  载", operate.getText().toString());
    }
}
