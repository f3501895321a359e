package com.velrotro.oetteacher.model.greeddao;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.zalnerex.greendao.BookDao;

/**
 * greenDAO service of the Book table (the book rack kept on the device).
 */
public class BookDaoService extends BaseService<Book, Void> {

    public BookDaoService(BookDao dao) {
        super(dao);
    }

    /**
     * The stored book with this question-bank id, or null when there is none.
     */
    public Book getBookById(int bookId) {
        return queryBuilder().where(BookDao.Properties.IQBankId.eq(bookId)).limit(1).unique();
    }
}
