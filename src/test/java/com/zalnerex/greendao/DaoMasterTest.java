/*
 * Opens a greenDAO database through DaoMaster.DevOpenHelper, stores one Book and reads it back,
 * then calls onUpgrade from the previous schema version and expects the book table to be empty. A
 * second test marks external storage as unmounted and opens a database through
 * MyDaoMaster.OpenSDCardDbHelper. After one insert, it expects the file at the app's own database
 * path. Both tests run under a plain Application.
 */
package com.zalnerex.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.greeddao.MyDaoMaster;

import org.robolectric.annotation.Config;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** The local book table: books are kept, a schema upgrade starts the table afresh, and without a storage card it lives in the app's own folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest {

    @Test
    public void keepsBooksAndUpgradeDropsThem() {
        Application app = RuntimeEnvironment.getApplication();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "books.db");
        // Opening for writing creates the database and its tables on first use.
        Database db = helper.getWritableDb();
        BookDao dao = new DaoMaster(db).newSession().getBookDao();
        Book book = new Book();
        book.setiQBankId(7);
        book.setsBookName("Oxford English 7A");
        dao.insert(book);

        List<Book> books = dao.loadAll();
        assertEquals(1, books.size());
        assertEquals(7, books.get(0).getiQBankId());
        assertEquals("Oxford English 7A", books.get(0).getsBookName());

        // The versions passed are one apart, and the same dao is read again afterwards. An empty
        // result therefore shows that the table was emptied on this same database.
        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION - 1, DaoMaster.SCHEMA_VERSION);
        assertTrue(dao.loadAll().isEmpty());
    }

    @Test
    public void withoutAStorageCardTheTableIsKeptInTheAppsOwnFolder() {
        // The storage state is set before the helper opens the database.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        MyDaoMaster.OpenSDCardDbHelper helper = new MyDaoMaster.OpenSDCardDbHelper(app, "books.db", null);
        // The insert writes through MyDaoMaster on the helper's database before the file is
        // checked.
        new MyDaoMaster(helper.getWritableDatabase()).newSession().getBookDao().insert(new Book());
        assertTrue(app.getDatabasePath("books.db").exists());
    }
}
