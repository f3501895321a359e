/*
 * Reads the Book table of the per-user main database and turns its rows into Book objects. The
 * database is chosen from the school id, user id and account. Both queries lock on the shared
 * sqLiteDatabase and close their cursor before returning. Neither returns null: with no open
 * database, the list method gives an empty list and the lookup gives a blank Book.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import java.util.ArrayList;
import java.util.List;

public class BookDao extends BaseDao {

    /**
     * The account selects the database file name, and the school and user ids select its
     * directory.
     */
    public BookDao(Context context, int schoolId, int userId, String userAcc) {
        super(context, MainDBHelperBase.getDatabaseName(userAcc),
                MainDBHelperBase.getDatabasePath(schoolId, userId), DBType.main);
    }

    /**
     * Returns one Book per row in table order, or an empty list when no database is open or the
     * table has no rows.
     */
    public List<Book> getBookList(){
        List<Book> mBooks = new ArrayList<>();

        if (sqLiteDatabase == null) {
            return mBooks;
        }

        // Locks on the shared database object so these reads do not run alongside other DAO calls
        // that take the same lock.
        synchronized (sqLiteDatabase) {
            Cursor cursor = sqLiteDatabase.query("Book", null, null, null, null, null,
                    null, null);
            // Each column is looked up by name, so the field-to-column mapping does not depend on
            // the table's column order.
            while (cursor.moveToNext()) {
                Book book = new Book();
                book.setiQBankId(cursor.getInt(cursor.getColumnIndex("iQBankId")));
                book.setmBookIntro(cursor.getString(cursor.getColumnIndex("mBookIntro")));
                book.setsBookName(cursor.getString(cursor.getColumnIndex("sBookName")));
                book.setsCoverUrl(cursor.getString(cursor.getColumnIndex("sCoverUrl")));
                book.setsGradeName(cursor.getString(cursor.getColumnIndex("sGradeName")));
                book.setsQBDownUrl(cursor.getString(cursor.getColumnIndex("sQBDownUrl")));
                book.setsQBUpdateUrl(cursor.getString(cursor.getColumnIndex("sQBUpdateUrl")));
                book.setsQBVersion(cursor.getString(cursor.getColumnIndex("sQBVersion")));
                book.setsSortName(cursor.getString(cursor.getColumnIndex("sSortName")));
                book.setsQBUpdateVersion(cursor.getString(cursor.getColumnIndex("sQBUpdateVersion")));

                mBooks.add(book);
            }
            cursor.close();
            return mBooks;
        }
    }

    /**
     * Looks a Book up by iQBankId. With no matching row, the result is a new Book with default
     * field values, not null. If several rows match, the last one read overwrites the fields set
     * by earlier ones.
     */
    public Book getBookById(int bookId){
        Book book = new Book();

        if (sqLiteDatabase == null) {
            return book;
        }

        synchronized (sqLiteDatabase) {
            // The int id is turned into a bound string argument, so 42 becomes "42".
            Cursor cursor = sqLiteDatabase.query("Book", null, "iQBankId = ?", new String[]{bookId+""}, null, null,
                    null, null);
            while (cursor.moveToNext()) {

                book.setiQBankId(cursor.getInt(cursor.getColumnIndex("iQBankId")));
                book.setmBookIntro(cursor.getString(cursor.getColumnIndex("mBookIntro")));
                book.setsBookName(cursor.getString(cursor.getColumnIndex("sBookName")));
                book.setsCoverUrl(cursor.getString(cursor.getColumnIndex("sCoverUrl")));
                book.setsGradeName(cursor.getString(cursor.getColumnIndex("sGradeName")));
                book.setsQBDownUrl(cursor.getString(cursor.getColumnIndex("sQBDownUrl")));
                book.setsQBUpdateUrl(cursor.getString(cursor.getColumnIndex("sQBUpdateUrl")));
                book.setsQBVersion(cursor.getString(cursor.getColumnIndex("sQBVersion")));
                book.setsSortName(cursor.getString(cursor.getColumnIndex("sSortName")));
                book.setsQBUpdateVersion(cursor.getString(cursor.getColumnIndex("sQBUpdateVersion")));

            }
            cursor.close();
            return book;
        }
    }

    /**
     * Returns null, so this DAO supplies no table-creation statement and only reads Book.
     */
    @Override
    public String getCreateSQL() {
        return null;
    }
}
