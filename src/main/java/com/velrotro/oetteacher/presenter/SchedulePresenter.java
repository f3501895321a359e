/*
 * Keeps the schedule list for a view and runs its load, delete and approve requests. A load
 * replaces scheduleList. Delete and approve read the student id, class id and request id of the
 * entry at a position in that list, so positions must come from the last loaded list. A successful
 * delete or approve starts a fresh load.
 */
package com.velrotro.oetteacher.presenter;

import android.content.Context;

import com.velrotro.oetteacher.inteface.IScheduleView;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Schedule;
import com.velrotro.oetteacher.repository.ScheduleRepository;

import java.util.ArrayList;
import java.util.List;

public class SchedulePresenter extends BasePresenter<IScheduleView> {
    private ScheduleRepository repository;
    /**
     * Refilled in place on each successful load. getScheduleList returns this same object, so
     * callers see later reloads.
     */
    private List<Schedule> scheduleList;

    public SchedulePresenter() {
        repository = new ScheduleRepository();
        scheduleList = new ArrayList<>();
    }

    public void requestScheduleList() {
        mView.showLoadDialog();
        repository.getSchedule((Context) mView, teacherClassCallBack);
    }

    /**
     * position must be a valid index into scheduleList. The dialog stays up until the delete
     * callback.
     */
    public void deleteSchedule(int position) {
        mView.showLoadDialog();
        repository.deleteSchedule((Context) mView, scheduleList.get(position).getIStuId(), scheduleList.get(position).getSClassId(),
                scheduleList.get(position).getiRequestId(), deleteScheduleCallBack);
    }

    public void approveApply(int position) {
        repository.approveApply((Context) mView, scheduleList.get(position).getIStuId(), scheduleList.get(position).getSClassId(),
                scheduleList.get(position).getiRequestId(), approveApplyCallBack);
    }

    private RequestCallBack.GetScheduleCallBack teacherClassCallBack = new RequestCallBack.GetScheduleCallBack() {
        @Override
        public void success(List<Schedule> bean) {

            // A null reply is treated as empty, which clears the list.
            if (bean == null) {
                bean = new ArrayList<>();
            }
            scheduleList.clear();
            scheduleList.addAll(bean);
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.refreshScheduleList(bean);
            }
        }

        @Override
        public void failed(int code, String msg) {
            // A failed load only closes the dialog and leaves the previous list in place.
            if (mView == null)
                return;
            mView.dismissLoadDialog();
        }
    };

    private RequestCallBack.DeleteScheduleCallBack deleteScheduleCallBack = new RequestCallBack.DeleteScheduleCallBack() {
        @Override
        public void success() {
            if (mView != null){
                mView.dismissLoadDialog();
                // Reloading shows the load dialog again until the fresh list arrives.
                requestScheduleList();
            }

        }

        @Override
        public void failed(int code, String msg) {
            if (mView == null)
                return;
            mView.dismissLoadDialog();
            mView.showToast("删除失败");
        }
    };

    private RequestCallBack.ApproveApplyCallBack approveApplyCallBack = new RequestCallBack.ApproveApplyCallBack() {
        @Override
        public void success() {
            if (mView != null) {
                mView.dismissLoadDialog();
                requestScheduleList();
            }
        }

        @Override
        public void failed(int code, String msg) {
            if (mView == null)
                return;
            mView.dismissLoadDialog();
        }
    };

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }
}
