/*
 * Drives a practice-results screen: it picks a book from the locally stored shelf, then loads the
 * teacher's classes and the time ranges over the network, and finally requests the self-practice
 * list for the chosen book, class and time range. The steps chain through callbacks, so the class
 * list arrives before the time ranges are requested, and both arrive before the first practice
 * request. Three index fields hold the current selection and are read when each request is built.
 * The view must be an Activity, since it is cast to both Context and Activity.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.inteface.IPractiseView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.SelfPractise;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.bean.TimeRange;
import com.velrotro.oetteacher.repository.PractiseRepository;
import com.velrotro.oetteacher.util.VToast;

import java.util.ArrayList;
import java.util.List;

public class PractisePresenter extends BasePresenter<IPractiseView> {
    private List<TeacherClass> teacherClassList;
    private PractiseRepository repository;
    private List<TimeRange> timeRangeList;

    private List<Book> bookList;

    /**
     * -1 means no book has been chosen yet, so the saved choice is applied only on the first
     * getBookList call and later calls keep the current index.
     */
    private int checkedBookIndex = -1;//图书选择序号
    /**
     * Index into teacherClassList, whose last position is the whole-group entry with id "-1"
     * appended after each class load.
     */
    private int checkedClassIndex = 0;//班级选择
    private int checkedTimeRangIndex = 0;//时间选择

    public PractisePresenter() {
        teacherClassList = new ArrayList<>();
        timeRangeList = new ArrayList<>();
        bookList = new ArrayList<>();

        repository = new PractiseRepository();
    }

    public void initView() {
        getBookList();
    }

    private void getBookList() {
        bookList = repository.getBookList();
        // An empty shelf only shows a toast, so no class, time range or practice request follows.
        if (bookList.size() == 0) {
            mView.showToast("书架列表为空，请先选择书本");
        } else {
            if (-1 == checkedBookIndex) {
                checkedBookIndex = 0;

                // Prefers the book whose iQBankId equals the saved used_book_id. If nothing is
                // saved (0) or no id matches, index 0 stays; for example, saved id 12 with book
                // ids 5 and 12 picks index 1.
                int usedBookId = AppConfig.get("used_book_id", 0);
                if (usedBookId != 0) {
                    for (int i = 0; i < bookList.size(); i++) {
                        if (bookList.get(i).getiQBankId() == usedBookId) {
                            checkedBookIndex = i;
                            break;
                        }
                    }
                }
            }

            mView.setBookName(bookList.get(checkedBookIndex).getsBookName(), bookList.get(checkedBookIndex).getsGradeName());
            // Starts the network chain: classes, then time ranges, then the practice list.
            getTeacherClass();
        }
    }

    public void exChangeBook() {
        mView.showBookList(bookList, checkedBookIndex);
    }

    private void getTeacherClass() {
        // The dialog stays up until the practice-list success or any failure callback dismisses
        // it.
        mView.showLoadDialog();
        repository.getTeacherClass((Context) mView, getTeacherClassCallBack);
    }

    private void getTimeRange() {
        repository.getTimeRange((Context) mView, timeRangeCallBack);
    }


    /**
     * The index is stored before the lookups. Any exception, such as an out-of-range index while
     * the class or time lists are still empty, is printed and reported to CrashReport.
     */
    public void getPractiseByBook(int checkedIndex) {
        try {
            this.checkedBookIndex = checkedIndex;
            getPractiseList(bookList.get(checkedIndex).getiQBankId(), teacherClassList.get(checkedClassIndex).getsClassId(), timeRangeList.get(checkedTimeRangIndex).getiRangId()
                    , teacherClassList.get(checkedClassIndex).isClazz());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public void getPractiseByClass(int checkedIndex) {
        this.checkedClassIndex = checkedIndex;
        getPractiseList(bookList.get(checkedBookIndex).getiQBankId(), teacherClassList.get(checkedIndex).getsClassId(), timeRangeList.get(checkedTimeRangIndex).getiRangId()
                , teacherClassList.get(checkedIndex).isClazz());
    }

    /**
     * Returns null when index is at or past the list size, for example before any time ranges have
     * loaded.
     */
    public TimeRange getTimeRange(int index){
        if(timeRangeList.size()>index){
            return timeRangeList.get(index);
        }
        return null;
    }

    public void getPractiseByTimeRange(int checkedIndex) {
        this.checkedTimeRangIndex = checkedIndex;
        getPractiseList(bookList.get(checkedBookIndex).getiQBankId(), teacherClassList.get(checkedClassIndex).getsClassId(), timeRangeList.get(checkedIndex).getiRangId()
                , teacherClassList.get(checkedClassIndex).isClazz());
    }

    private void getPractiseList(int iQBankId, String sClassId, int iTimeRangeType, boolean isClazz) {
        // A class id of "-1" after trimming is sent as null, so the whole-group entry requests
        // without a class id. sClassId must not be null, because trim is called on it.
        repository.getSelfPractiseList((Context) mView, iQBankId, "-1".equals(sClassId.trim()) ? null : sClassId, iTimeRangeType, isClazz, practiseListCallBack);
    }

    public void showClassList() {
        // Passes the selected class id so the view can mark it. This needs the class list to be
        // loaded already.
        mView.chooseClass(teacherClassList, teacherClassList.get(checkedClassIndex).getsClassId());
    }

    private RequestCallBack.GetTeacherClassCallBack getTeacherClassCallBack = new RequestCallBack.GetTeacherClassCallBack() {
        @Override
        public void success(List<TeacherClass> bean) {
            // Clears and refills the same list object instead of replacing it.
            teacherClassList.clear();
            teacherClassList.addAll(bean);
            // Appended last, so the checks elsewhere for "index equals size - 1" mean this entry.
            TeacherClass temClass = new TeacherClass("-1", "全体");
            teacherClassList.add(temClass);

            // The next step runs only while a view is attached.
            if (mView != null)
                getTimeRange();
        }

        @Override
        public void failed(int code, String msg) {
            if(mView == null)
                return;
            mView.dismissLoadDialog();
            // Code -1 only closes the dialog, with no message.
            if (-1 == code)
                return;
            // The toast with the message and code shows only when the helper returns false for
            // this code.
            if (!TipDialogHelper.showTipDialog((Activity) mView, code, null, null, null))
                VToast.showShort(msg + "，错误码：" + code);
        }
    };

    /**
     * 获取时间维度回调
     */
    private RequestCallBack.GetTimeRangeCallBack timeRangeCallBack = new RequestCallBack.GetTimeRangeCallBack() {
        @Override
        public void success(List<TimeRange> timeRangeList) {
            // Assigned before the empty check, so a null or empty reply leaves an empty list in
            // place of the previous one.
            PractisePresenter.this.timeRangeList = timeRangeList != null ? timeRangeList : new ArrayList<TimeRange>();
            // Checks the reply parameter, not the field.
            if (null == timeRangeList || timeRangeList.size() <= 0) {
                if(mView != null) {
                    mView.showToast("获取时间维度失败");
                    mView.dismissLoadDialog();
                }
                return;
            }
            if (mView != null) {
                mView.refreshTimeRange(timeRangeList);
                // Uses the label with the class when the last (whole-group) entry is selected. For
                // example, with 3 classes the list size is 4, and index 3 picks that label.
                mView.setStuNameAndClassName(checkedClassIndex == teacherClassList.size() -1 ? "姓名(班级)" : "姓名");
                mView.refreshClassTabList(teacherClassList);
            }
            // Uses the stored indexes, so a selection made earlier is kept after the lists reload.
            getPractiseList(bookList.get(checkedBookIndex).getiQBankId(), teacherClassList.get(checkedClassIndex).getsClassId(),
                    PractisePresenter.this.timeRangeList.get(checkedTimeRangIndex).getiRangId(), teacherClassList.get(checkedClassIndex).isClazz());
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

    private RequestCallBack.GetPractiseListCallBack practiseListCallBack = new RequestCallBack.GetPractiseListCallBack() {
        @Override
        public void success(List<SelfPractise> selfPractiseList) {
            if (mView != null){
                mView.setStuNameAndClassName(checkedClassIndex == teacherClassList.size() -1 ? "姓名(班级)" : "姓名");
                mView.dismissLoadDialog();
                // The flag is true only for the whole-group entry, so the view knows rows span
                // several classes.
                mView.refreshPractiseList(selfPractiseList, checkedClassIndex == teacherClassList.size() - 1);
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
