/*
 * Reads local question-bank data for one book and forwards homework pushes to the network request
 * layer. Each local lookup opens a new QuestionBankDao on the application context for the given
 * book id. The push methods pass their arguments on unchanged and report outcomes only through the
 * supplied callback.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.net.PushWorkReq;

import java.util.ArrayList;

public class AssignWorkRepository {


    /**
     * Returns whatever the dao gives for the media id, with no null or exception handling of its
     * own.
     */
    public String getMediaPathFromLocal(int bookId,int mediaId) {
        QuestionBankDao dao = new QuestionBankDao(AppContext.appContext(), bookId);
        return dao.getMediaPath(mediaId);
    }

    /**
     * Never returns null. A missing catalogue, or any exception while building the dao or reading
     * from it, yields an empty BookCatalogue, so callers need no null check.
     */
    public BookCatalogue getBookCatalogue(int bookId) {
        try {
            QuestionBankDao dao = new QuestionBankDao(AppContext.appContext(), bookId);
            BookCatalogue bc = dao.getBC();
            if (bc == null) {
                return new BookCatalogue();
            }
            return bc;
        } catch (Exception e) {
            e.printStackTrace();
            return new BookCatalogue();
        }
    }

    /**
     * 推送作业
     *
     * @param context
     * @param classId
     * @param iQBankId
     * @param correctStudentIds
     * @param onPushWorkCallBack
     */
    public void pushWork(Context context, int classId, int iQBankId, String correctStudentIds, int groupId, int questionCount, RequestCallBack.PushWorkCallBack onPushWorkCallBack) {
        PushWorkReq.pushWork(context, classId, iQBankId, correctStudentIds, groupId, questionCount, onPushWorkCallBack);
    }

    /**
     * Sends an explicit list of questions instead of a bank id and question count.
     */
    public void pushWorkEx(Context context, int classId, String correctStudentIds, ArrayList<HomeWork.WorkBean.QuestionsBean> questions, RequestCallBack.PushWorkCallBack onPushWorkCallBack) {
        PushWorkReq.pushWorkEx(context, classId, correctStudentIds, questions, onPushWorkCallBack);
    }

}
