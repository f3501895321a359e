/*
 * Works out a book's download state from local files and the version data stored in its question
 * bank. resetBookState tags a book 0 when not downloaded, 1 when current, 2 when the bank version
 * differs, and 3 when only the update version differs. isNeedUpdate supplies the version
 * comparison.
 */
package com.velrotro.oetteacher.repository;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.util.FileUtil;

public class TaskRepository {

    /**
     * 从数据库获取最新的题库
     *
     * @param bankId 题库id
     * @return 题库数据
     */
    public Book getBookById(int bankId) {
        return DBUtil.getBookDaoService().getBookById(bankId);
    }

    /**
     * Delegates to resetBookState; the same book object is changed and returned.
     */
    public Book getBookWithState(Book book) {

        return resetBookState(book);
    }

    /**
     * 设置书籍下载的状态
     *
     * @param book 书籍
     * @return 返回添加了下载状态的书籍信息
     */
    public Book resetBookState(Book book) {
        if (FileUtil.isBookHasDownload(book.getiQBankId())) {
            // 比较题库的版本号和更新版本号，用于判断是否需要更新
            int needUpdate = isNeedUpdate(book.getiQBankId(), book.getsQBVersion(), book.getsQBUpdateVersion());
            // Example: a stored version that matches but an update version that differs makes
            // isNeedUpdate return 2, so the book gets state 3.
            if (needUpdate == 0) {  // 题库没版本更新
                book.setState(1);
            } else {
                if (needUpdate == 1) { // 题库有版本更新
                    book.setState(2);
                } else { // 更新版本号变化了
                    book.setState(3);
                }
            }
        } else { // 没有下载过
            book.setState(0);
        }
        return book;
    }


    /**
     * If the bank id equals the nonzero download id held by the application, the book is reported
     * current (0) without opening its dao. Otherwise the trimmed stored version is compared with
     * the untrimmed bankVersion, then the update version is compared the same way.
     */
    private int isNeedUpdate(int bankId, String bankVersion, String bankUpdateTime) {
        int downBkId = AppContext.appContext().getDownBkId();
        if (downBkId != 0 && downBkId == bankId) {
            return 0;
        }
        QuestionBankDao dao = new QuestionBankDao(AppContext.appContext(), bankId);
        String dbVersion = dao.getDBVersion();
        String dbUpdateTime = dao.getUpdateDBVersion();
        if (dbVersion == null || !dbVersion.trim().equals(bankVersion)) {
            return 1; // 版本号变化了
        } else {
            if (dbUpdateTime == null || !dbUpdateTime.trim().equals(bankUpdateTime)) {
                return 2; // 更新版本号变化了
            }
        }
        return 0;
    }

    /**
     * 创建表
     */
    public void createTable() {
        // 记录单词表结构
        DBUtil.getVocabularyDao().insertQuestion(1, 2);
    }
}
