/*
 * Fetches the detail of one task for one class, caches it in two DAOs and falls back to that cache
 * when the network path cannot be used. getWorkDetail sends the shared AppContext map plus
 * sTaskId, sClassId, iOrderType, a clazz flag and iSchoolId. A parsed reply goes through save,
 * which writes the WorkDetailOutput and its list before calling success. When VToast.neterro
 * returns true or the reply code is non-zero, getWD rebuilds the output from WorkDetailOutputDao
 * and WorkDetailDao, and it is delivered as a success. Only a failed params check or an unparsable
 * reply reach the no-argument failed.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.WorkDetailDao;
import com.velrotro.oetteacher.model.db.dao.WorkDetailOutputDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.output.WorkDetailOutput;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetWorkDetailReq {


    private static final String TAG = "GetWorkDetailReq";

    public static void getWorkDetail(final Context context,final String sTaskId,final String sClassId,
                                     int iOrderType,final RequestCallBack.GetWorkDetailCallBack callBack) {


        if (VToast.neterro(context)) {
            // The cached copy from getWD is reported through success, the same callback used for
            // fresh data.
            if(callBack!=null) callBack.success(getWD(sTaskId,sClassId));
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if(callBack!=null) callBack.failed();
            return;
        }
        AppContext appContext = AppContext.appContext();
        Map<String, String> maps = appContext.getMaps();

        JsonObject json = new JsonObject();
        for (String key : maps.keySet()
             ) {
            json.addProperty(key,maps.get(key));
        }

        json.addProperty("sTaskId",sTaskId);
        json.addProperty("sClassId",sClassId);
        
        // Zero is replaced by 1, so a caller passing 0 sends iOrderType 1, while 2 or any other
        // non-zero value is sent unchanged.
        if(iOrderType==0){
            iOrderType=1;
        }
        json.addProperty("iOrderType",iOrderType);
        // The clazz flag comes from the first class in AppContext's student class list whose
        // sClassId equals the argument. If the list is null, sClassId is null or nothing matches,
        // false is sent.
        boolean isClazz=false;
        List<TeacherClass> teacherClasses=AppContext.appContext().getStudentClassList();
        if(teacherClasses!=null&&sClassId!=null) {
            for (TeacherClass teacherClass : teacherClasses
            ) {
                if (sClassId.equals(teacherClass.getsClassId())) {
                    isClazz = teacherClass.isClazz();
                    break;
                }
            }
        }
        json.addProperty("clazz", isClazz);
        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // content is built before the removals below, so all five added fields stay in the sent
        // body.
        String content = json.toString();
        json.remove("sTaskId");
        json.remove("sClassId");
        json.remove("iSchoolId");
        json.remove("clazz");
        json.remove("iOrderType");

        XHLog.d(TAG, appContext.getRootUrl()+"teacher/getTaskDetail");
        HttpEncapsulation.reqWithKZ("SA101005","/api/teacher/getTaskDetail",content,0,
                new HttpEncapsulation.IRequestCallBack() {
                    @Override
                    public void mainThread(int rspCode, Object obj) {
                        // A non-zero code reads the cached copy through getWD and reports it as
                        // success, so the caller cannot tell it apart from fresh data.
                        if(rspCode!=0){
                            if(callBack!=null){
                                WorkDetailOutput workDetailOutput=getWD(sTaskId,sClassId);
                                callBack.success(workDetailOutput);
                            }
                            return;
                        }
                        // save chooses between success and failed, so this branch does not call
                        // the callback itself.
                        WorkDetailOutput workDetailOutput =JsonUtil.fromUrlDecodeJson(obj.toString(),WorkDetailOutput.class);
                        save(workDetailOutput,sClassId,callBack);
                    }

                    @Override
                    public void onProgress(int nFlag, double current, double total, String errmsg) {

                    }

                    @Override
                    public void onRecvDate(int eventHand, byte[] srcBuf, int nRet, String errmsg) {

                    }

                    @Override
                    public void onEvent(int nMessage, int nCode, String msgId, String msg) {

                    }
                });

    }

    private static void save(WorkDetailOutput workDetailOutput, String sClassId, RequestCallBack.GetWorkDetailCallBack callBack) {
        if(workDetailOutput!=null){
            WorkDetailOutputDao wdo=new WorkDetailOutputDao(AppContext.appContext());
            // The output row is stored under sClassId first. Its list is then stored under the
            // output's getId() and the same class, and getWD later reads both back by task id and
            // class.
            wdo.insertOrUpdatet(workDetailOutput,sClassId);

            WorkDetailDao wd=new WorkDetailDao(AppContext.appContext());
            wd.insertOrUpdatet(workDetailOutput.getList(),workDetailOutput.getId(),sClassId);

            if(callBack!=null) callBack.success(workDetailOutput);
        }else {
            // The toast tells the user the student homework data is abnormal and to exit and
            // retry; failed() then carries no code or text.
            VToast.showShort("学生作业数据异常，请退出重试");
            if(callBack!=null){
                callBack.failed();
            }
        }
    }

    /**
     * Builds the cached result in two reads: the output row for the task and class, then the
     * WorkDetailDao list for the same pair, which is set onto that output before it is returned.
     */
    public static WorkDetailOutput getWD(String sTaskId, String sClassId) {
        WorkDetailOutput output=new WorkDetailOutputDao(AppContext.appContext()).getWorkDetailOutput(sTaskId,sClassId);
        WorkDetailDao wd=new WorkDetailDao(AppContext.appContext());
        output.setList(wd.getList(sTaskId,sClassId));
        return output;
    }
}
