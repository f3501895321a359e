/*
 * Groups per-request callback interfaces as nested types, each pairing a success method with a
 * failure method. Most failure methods take an int error code and a message. LoginCallBack,
 * GetTestQuestionsCallBack, GetCollIdCallBack, GetWorkListCallBack and GetWorkDetailCallBack
 * instead declare failed() with no arguments. Success methods carry their request's payload, which
 * ranges from nothing to a list plus an extra value.
 */
package com.velrotro.oetteacher.model;

import com.velrotro.commons.T;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.FeedBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.Question;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.model.db.parsebean.bean.Schedule;
import com.velrotro.oetteacher.model.db.parsebean.bean.SelfPractise;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.model.db.parsebean.bean.StudentLevel;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.bean.TimeRange;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;

import java.util.List;

public interface RequestCallBack {
    /**
     * Failure carries no code or message here, so an implementer cannot tell the user why login
     * failed.
     */
    interface LoginCallBack {
        void success();

        void failed();
    }


    interface GetBookRackCallBack {
        void success(List<Book> bookList);

        void failed(int errorCode, String msg);
    }

    interface SubmitFeedbackCallBack {
        void success();

        void failed(int errorCode, String msg);

    }


    interface ModifyClassNameCallBack {
        void success();

        void failed(int errorCode, String msg);

    }

    interface LockOrUnlockClassCallBack {
        void success();

        void failed(int errorCode, String msg);
    }


    interface DeleteScheduleCallBack {
        void success();

        void failed(int errorCode, String msg);
    }


    interface DeleteClassCallBack {

        void success();

        void failed(int errorCode, String msg);

    }


    interface CreateClassCallBack {

        void success();

        void failed(int errorCode, String msg);

    }


    interface PigeonholeClassCallBack {
        void success();


        void failed(int errorCode, String msg);


    }

    interface ApproveApplyCallBack {

        void success();

        void failed(int errorCode, String msg);

    }


    interface GetTestQuestionIdsCallBack {
        /**
         * The ids arrive together in a single String instead of a List.
         */
        void success(String testBookCatalogueIds);

        void failed(int errorCode, String msg);

    }

    interface PushWorkCallBack {

        void success();

        void failed(int errorCode, String msg);


    }


    interface GetTestQuestionsCallBack {
        /**
         * The questions come with a separate result string, and failed() carries no details.
         */
        void success(List<Question> beans, String result);

        void failed();

    }


    interface GetStudentLevelCallBack {
        void success(List<StudentLevel> levelList);

        void failed(int errorCode, String msg);

    }


    interface GetPractiseListCallBack {
        void success(List<SelfPractise> list);

        void failed(int errorCode, String msg);

    }


    interface GetFeedBackListCallBack {
        void success(List<FeedBack> list);

        void failed(int errorCode, String msg);

    }


    interface GetTeacherClassCallBack {
        void success(List<TeacherClass> list);

        void failed(int errorCode, String msg);

    }


    interface GetStudentListCallBack {
        void success(List<Student> list);

        void failed(int errorCode, String msg);

    }


    interface GetScheduleCallBack {
        void success(List<Schedule> schedules);

        void failed(int errorCode, String msg);

    }


    interface GetSingleBookCallBack {
        /**
         * Success delivers a single Book instead of a list.
         */
        void success(Book book);

        void failed(int errorCode, String msg);

    }


    interface GetTimeRangeCallBack {
        void success(List<TimeRange> timeRanges);

        void failed(int errorCode, String msg);

    }


    /**
     * Both methods take no arguments, so neither outcome carries any data back.
     */
    interface GetCollIdCallBack {
        void success();

        void failed();

    }


    interface GetWorkListCallBack {
        /**
         * Besides the list of work items, success receives an int total as a separate count.
         */
        void success(List<HomeWork.WorkBean> list, int total);

        void failed();

    }


    interface GetWorkDetailCallBack {
        /**
         * Success receives one WorkDetailOutput, while failure gives no code or message.
         */
        void success(WorkDetailOutput output);

        void failed();

    }


    interface DeleteWorkCallBack {
        void success();

        void failed(int errorCode, String msg);
    }


    interface GetRankListCallBack {
        void success(List<Rank> rankList);

        void failed(int errorCode, String msg);
    }


    /**
     * This interface is not generic, so success takes the imported com.velrotro.commons.T class
     * rather than a type parameter.
     */
    interface RequestCallback {
        void success(T t);

        void failed(int errorCode, String msg);
    }


    /**
     * Has the same shape as payload-free callbacks such as CreateClassCallBack, so it fits any
     * request that returns nothing on success.
     */
    interface CommonCallBack {
        void success();

        void failed(int errorCode, String msg);
    }
}
