/*
 * Builds the bookshelf from two sources. Books saved in the local database are returned at once,
 * and a network request delivers the server list later through a callback. Both lists pass through
 * resetBookState, which tags each book as not downloaded (0), downloaded and current (1), or
 * downloaded with a newer version (2), using FileUtil's file checks. Catalogue and single-book
 * lookups delegate to QuestionBankDao, DBUtil and the request classes.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.model.net.GetBookRackReq;
import com.velrotro.oetteacher.model.net.GetSingleBookReq;
import com.velrotro.oetteacher.util.FileUtil;

import java.util.List;

public class BookRackRepository {

    private static final String TAG = "BookRackRepository";
    /**
     * Taken from the application context when the repository is created and used by the catalogue
     * lookup; the other methods take a context argument instead.
     */
    private Context context = AppContext.appContext();

    /**
     * 1.先获取数据库现有的列表
     * 2.获取服务器的最新数据
     * 3.根据本地数据是否下载过，设置下载状态
     *
     * @param bookRackCallBack 获取书架的回调
     */
    public List<Book> getBookRequest(Context context, final RequestCallBack.GetBookRackCallBack bookRackCallBack) {
        // The local list is read and tagged synchronously, before the network request starts.
        final List<Book> bookListLcoal = DBUtil.getBookDaoService().queryAll();
        final List<Book> bookListDb = getBookWithState(context, bookListLcoal);

        // The server list reaches the caller only through bookRackCallBack.success, after the
        // local list has already been returned. Inside this callback, context refers to the method
        // parameter.
        GetBookRackReq.getBookRackRequest(context, new RequestCallBack.GetBookRackCallBack() {
            @Override
            public void success(List<Book> bookList) {
                XHLog.d(TAG, "bookList.size()" + bookList.size());
                final List<Book> bookListNet = getBookWithState(context, bookList);
                bookRackCallBack.success(bookListNet);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                bookRackCallBack.failed(errorCode, errorMsg);
            }
        });

        // Returned right away, without waiting for the network result.
        return bookListDb;
    }

    /**
     * 根据本地下载状态，设置书籍的下载状态
     *
     * @param bookList 本地数据库获取的数据
     * @return 设置下载状态后的数据
     */
    public List<Book> getBookWithState(Context context, List<Book> bookList) {
        // resetBookState changes each Book in place, so the same list instance comes back with its
        // elements' states set.
        for (Book book : bookList) {
            book = resetBookState(context, book);
        }
        return bookList;
    }


    /**
     * A book whose bank files exist and for which FileUtil reports an update for its version gets
     * state 2. A book with files but no update gets 1, and a book that was never downloaded gets
     * 0.
     */
    public Book resetBookState(Context context, Book book) {
        if (FileUtil.isBookHasDownload(book.getiQBankId())) {
            if (FileUtil.isBookNeedUpdate(context, book.getiQBankId(), book.getsQBVersion())) {  // 题库有版本更新
                book.setState(2);
            } else {  // 题库没版本更新
                book.setState(1);
            }
        } else {
            book.setState(0);
        }

        return book;
    }

    /**
     * Returns 1 when the stored version is null or differs after trimming, 2 when only the stored
     * update time differs, and 0 when both match. Any exception also yields 0.
     */
    private int isNeedUpdate(Context context, int bankId, String bankVersion, String bankUpdateTime) {
        try {
            QuestionBankDao dao = new QuestionBankDao(context, bankId);
            String dbVersion = dao.getDBVersion();
            String dbUpdateTime = dao.getUpdateDBVersion();
            if (dbVersion == null || !dbVersion.trim().equals(bankVersion)) {
                return 1; // 版本号变化了
            }
            if (dbUpdateTime == null || !dbUpdateTime.trim().equals(bankUpdateTime)) {
                return 2; // 更新版本号变化了
            }
            XHLog.d(TAG, "QuestionBankDao_dbPath:" + dao.getSQLiteDatabase().getPath());
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取本地缓存
     *
     * @param bookId 教材id
     * @return 教材目录
     */
    public BookCatalogue getBookCatalogue(int bookId, boolean isCache) {
        // Returns the dao's catalogue directly with no empty fallback, so a null from getBC
        // reaches the caller.
        return new QuestionBankDao(context, bookId, isCache).getBC();
    }

    /**
     * 获取本地缓存(程序内存缓存)
     *
     * @param bookId 教材id
     * @return 教材目录
     */
    public BookCatalogue getBookCatalogue(int bookId) {
        // Uses isCache = true.
        return getBookCatalogue(bookId, true);
    }

    /**
     * 获取单本书籍的信息
     *
     * @param context              context
     * @param iTextBookId          书籍的教材id
     * @param getSingleBookCallBack 回调
     */
    public void getSingleBook(Context context, int iTextBookId, final RequestCallBack.GetSingleBookCallBack getSingleBookCallBack) {

        // Wraps the caller's callback and passes success and failure through unchanged.
        GetSingleBookReq.getSingleBook(context, iTextBookId, new RequestCallBack.GetSingleBookCallBack() {
            @Override
            public void success(Book book) {
                getSingleBookCallBack.success(book);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                getSingleBookCallBack.failed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 从数据库获取最新的题库
     *
     * @param bankId 题库id
     * @return 题库数据
     */
    public Book getBookById(int bankId) {
        // Reads the saved book for this bank id from the local database.
        return DBUtil.getBookDaoService().getBookById(bankId);
    }

}
