/*
 * Loads data for a ranking screen: the book list from the local shelf, the teacher's class tabs,
 * and rank lists for a class or a grade. Class and grade rankings use the same repository request
 * and differ only in the callback that handles the reply. The class callback moves the current
 * user's entries to the top, and the grade callback passes the list on unchanged. The view is cast
 * to Context, Activity and IRankListView, and each network call shows a load dialog that its
 * callbacks dismiss.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.inteface.IRankListView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.repository.RankRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

public class RankPresenter extends BasePresenter<IRankListView> {
    private RankRepository rankRepository;
    public RankPresenter() {
        rankRepository = new RankRepository();
    }

    /**
     * isNeedOncliked chooses which view method gets the books: getCheesedBookIndex when true,
     * showBookList when false. A null or empty list only shows a toast.
     */
    public void getBookList(boolean isNeedOncliked) {
        List<Book> bookList = rankRepository.getBookList();
            if (null == bookList || bookList.size() == 0){
        mView.showToast("书架列表为空，请先进入书架界面");
        return;
    }

        if (isNeedOncliked)
            ((IRankListView) mView).getCheesedBookIndex(bookList);
        else
            ((IRankListView) mView).showBookList(bookList);
    }

    public void getClassTabList() {
        mView.showLoadDialog();
        rankRepository.getTeacherClass((Context) mView, getTeacherClassCallBack);
    }

    /**
     * Same request as getGradeRankList, but the reply goes to rankListCallBack, which reorders it.
     */
    public void getMyClassRankList(String sClassId, int iQBankId, boolean isClazz, int iTimeRangeType) {
        mView.showLoadDialog();
        rankRepository.getRankRequest((Context) mView, iQBankId, sClassId, isClazz, iTimeRangeType, rankListCallBack);
    }

    public void getGradeRankList(String sClassId, int iQBankId, boolean isClazz, int iTimeRangeType) {
        mView.showLoadDialog();
        rankRepository.getRankRequest((Context) mView, iQBankId, sClassId, isClazz, iTimeRangeType, gradeRankCallBack);
    }

    private RequestCallBack.GetTeacherClassCallBack getTeacherClassCallBack = new RequestCallBack.GetTeacherClassCallBack() {
        @Override
        public void success(List<TeacherClass> bean) {
            if (mView != null) {
                mView.dismissLoadDialog();
                // Builds a fresh list on each reply and appends the whole-group entry with id "-1"
                // as the last tab.
                List<TeacherClass> classList = new ArrayList<>();
                classList.addAll(bean);
                TeacherClass temClass = new TeacherClass("-1", "全体");
                classList.add(temClass);
                ((IRankListView) mView).refreshClassTabList(classList);
            }
        }

        @Override
        public void failed(int code, String msg) {
            if(mView == null)
                return;
            mView.dismissLoadDialog();
            // Code -1 closes the dialog silently. For other codes a toast shows only if the helper
            // returns false.
            if (-1 == code)
                return;
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                VToast.showShort(msg + "，错误码：" + code);
        }
    };

    private RequestCallBack.GetRankListCallBack rankListCallBack = new RequestCallBack.GetRankListCallBack() {
        @Override
        public void success(List<Rank> bean) {
            // A null reply is treated as empty, so the view still gets a list.
            if(bean == null)
                bean = new ArrayList<>();
            List<Rank> list = new ArrayList<>(bean.size());
            if (mView != null) {
                for (int i = 0; i < bean.size(); i++) {
                    // Entries whose student id equals the saved user_id go to the front, and the
                    // others keep their order. For example, [A, B(user), C] becomes [A], then [B,
                    // A], then [B, A, C].
                    if (bean.get(i).getiStuId() == AppConfig.get("user_id",0))
                        list.add(0, bean.get(i));
                    else
                        list.add(i,bean.get(i));
                }
                ((IRankListView) mView).refreshClassRankList(list);
                mView.dismissLoadDialog();
            }
        }

        @Override
        public void failed(int code, String msg) {
            if(mView == null)
                return;
            mView.dismissLoadDialog();
            if (-1 == code)
                return;
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                VToast.showShort(msg + "，错误码：" + code);
        }
    };

    private RequestCallBack.GetRankListCallBack gradeRankCallBack = new RequestCallBack.GetRankListCallBack() {
        @Override
        public void success(List<Rank> bean) {

            if (mView != null) {
                ((IRankListView) mView).refreshGradeRankList(bean);
                mView.dismissLoadDialog();
            }
        }

        @Override
        public void failed(int code, String msg) {
            if(mView == null)
                return;
            mView.dismissLoadDialog();
            if (-1 == code)
                return;
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                VToast.showShort(msg + "，错误码：" + code);
        }
    };
}
