/*
 * Loads a student's paged rank detail from the network and all locally stored books, and hands
 * each to the IStudentDetail view.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.inteface.IStudentDetail;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.model.net.GetStuDetailReq;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class StudentDetailPresenter extends BasePresenter<IStudentDetail>{

    /**
     * Callback for the detail request; results are dropped once the view is gone.
     */
    private NetBack.Modle<GetStuDetailReq.Rank> callback = new NetBack.Modle<GetStuDetailReq.Rank>() {
        @Override
        public void onSucess(GetStuDetailReq.Rank rank) {
            if (mView!=null){
                mView.refreshList(rank);
            }
        }

        @Override
        public void onErro(int erroCode, String erroStr) {
            if (mView == null){
                return;
            }
            // Error code -1 is silent.
            switch (erroCode) {
                case -1:
                    return;
            }
            // A tip dialog is chosen by error code; if none is shown, a toast shows the message
            // and code, e.g. "超时，错误码：500".
            if (!TipDialogHelper.showTipDialog((Activity) mView, erroCode, null, null, null)) {
                VToast.showShort(erroStr+"，错误码："+erroCode);
            }
        }
    };

    /**
     * page and pageNum pass through unchanged, and the result arrives in callback.
     */
    public void getStuDetail(Context context,int page,int pageNum){
        GetStuDetailReq.getStuDetail(context,page,pageNum,callback);
    }
    /**
     * isIndex only picks which view method gets the same full book list.
     */
    public void getBookList(boolean isIndex){
        List<Book> list = getBookList((Context) mView);
        if (mView != null){
            if (isIndex){
                mView.getCheesedBookIndex(list);
            }else{
              mView.showBookList(list);
            }
        }
    }
    private List<Book> getBookList(Context context) {
        // Returns every book in the local database, with no filter.
        List<Book> books = DBUtil.getBookDaoService().queryAll();
        return books;
    }
}
