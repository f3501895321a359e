/*
 * Static entry points for other code. It caches one BookDaoService over the session's BookDao and
 * one VocabularyDao, while unzip DAOs are rebuilt on every call.
 */
package com.velrotro.oetteacher.model.greeddao;

import com.zalnerex.greendao.BookDao;

/**
 *
 * 提供给外界使用的工具类
 */
public class DBUtil {
    private static BookDaoService bookDaoService;

    //注意这个DaoSession对象
    private static BookDao getCardDao() {
        return DBCore.getDaoSession().getBookDao();
    }

    public static BookDaoService getBookDaoService() {
        if (bookDaoService == null) {
            bookDaoService = new BookDaoService(getCardDao());
        }
        return bookDaoService;
    }

    private static VocabularyDao vocabularyDao;

    public static VocabularyDao getVocabularyDao() {
        if (vocabularyDao == null) {
            vocabularyDao = DBCore.getVocabularyDao();
        }
        return vocabularyDao;
    }

    /**
     * Returns a new UnZipDao on each call, so each caller owns its own database instance.
     */
    public static UnZipDao getUnZipDao(int bookId) {
        UnZipDao unZipDao = DBCore.getUnZipDao(bookId);
        return unZipDao;
    }
}
