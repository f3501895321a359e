/*
 * Turns the arguments a book screen was opened with into either a mock-test layout or a training
 * layout on the view, and passes fetched term records on to that view. initView must run first
 * with the bundle. getTermRecord then starts a request whose result comes back through the shared
 * callback, which does nothing once the view is gone.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IBookView;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;
import com.velrotro.oetteacher.model.net.GetTermRecord;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class BookPresenter extends BasePresenter<IBookView> {

    private boolean isTest;
    /**
     * A failure first tries the shared tip dialog for the error code, and only when showTipDialog
     * returns false is a toast with the message and code shown instead.
     */
    private NetBack.ModleList<TermRecord> callback = new NetBack.ModleList<TermRecord>() {
        @Override
        public void onSucess(List<TermRecord> list) {
            if (mView != null) {
                mView.refreshView(list);
            }
        }

        @Override
        public void onErro(int erroCode, String erroMessage) {
            if (mView == null) {
                return;
            }
            if(!TipDialogHelper.showTipDialog((Activity) mView, erroCode, null,null,null)){
                VToast.showShort(erroMessage + "，错误码：" + erroCode);
            }
        }
    };

    public void initView(Bundle bundle) {
        if (bundle != null) {
            BookCatalogue bookCatalogue = (BookCatalogue) bundle.getSerializable("bookcatalogue");
            int bookId = bundle.getInt("bId", 0);
            int type = bundle.getInt("type", 0);
            if (bookCatalogue != null) {
                String name = bookCatalogue.getName();
                if (mView != null && name != null) {
                    // A catalogue name containing "模拟考试" selects the test layout and sets isTest,
                    // and any other name selects the training layout. Nothing is shown when the
                    // bundle, the catalogue or its name is null, or when no view is attached.
                    if (name.contains("模拟考试")) {
                        isTest = true;
                        mView.initTest(bookId, type, bookCatalogue.getSubs());
                    } else {
                        isTest = false;
                        mView.initTrain(bookId, type, bookCatalogue.getSubs());
                    }
                }
            }
        }
    }

    public void getTermRecord(int srcBookId) {
        GetTermRecord.getTermRecord(mView.activity(), srcBookId, callback);
    }
}
