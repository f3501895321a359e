/*
 * Background worker that reads the saved id of the book in use, looks that id up in the local book
 * store and asks BookRackRepository for the single book; a success is only logged and a failure is
 * ignored, so the service leaves no result beyond the log.
 */
package com.velrotro.oetteacher.service;

import android.app.IntentService;
import android.content.Intent;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.repository.BookRackRepository;

public class CheckCurrentBookService extends IntentService {

    private static final String TAG = "CheckCurrentBookService";

    public CheckCurrentBookService() {
        super("CheckCurrentBookService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        int bkid = 0;
        try {
            // If AppConfig throws, bkid stays 0 and both lookups below run with id 0.
            bkid = AppConfig.get("used_book_id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DBUtil.getBookDaoService().getBookById(bkid);

        new BookRackRepository().getSingleBook(CheckCurrentBookService.this, bkid, new RequestCallBack.GetSingleBookCallBack() {
            @Override
            public void success(Book book) {
                XHLog.d(TAG, "check:" + book.toString());
            }

            @Override
            public void failed(int errCode, String msg) {

            }
        });
    }
}
