/*
 * Fetches the teacher's classes, publishes them in AppContext and mirrors them in the local
 * ClassDao table. When VToast.neterro returns true, getClassList reads the cached rows instead.
 * Otherwise the shared AppContext map plus iSchoolId is sent, and a good reply is decoded, stored
 * with setStudentClassList, written by save and passed to success. GetWorkDetailReq reads this
 * AppContext list to decide its clazz flag.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.dao.ClassDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTeacherClassReq {


    public static void getTeacherClass(Context context,final RequestCallBack.GetTeacherClassCallBack callBack) {

        if (VToast.neterro(context)) {

            List<TeacherClass> teacherClasses =getClassList();
            AppContext.appContext().setStudentClassList(teacherClasses);
            if(callBack!=null) {
                callBack.success(teacherClasses);
                // The return sits inside the null check, so with a null callBack the method goes
                // on to the params check and the network request even when neterro returned true.
                return;
            }
        }
        if (!AppContext.appContext().checkParams()) {
            if (callBack != null) callBack.failed(-1, "");
            return;
        }
        AppContext appContext = AppContext.appContext();
        Map<String, String> maps = appContext.getMaps();
        JsonObject json = new JsonObject();
        for (String key : maps.keySet()
                ) {
            json.addProperty(key, maps.get(key));
        }
        json.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        // The body is captured as text before iSchoolId is removed, so the removal does not affect
        // what is sent.
        String content = json.toString();
        json.remove("iSchoolId");
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getSelfClass", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int rspCode, Object obj) {
                // A non-zero code leaves both the AppContext list and the cached table as they
                // were.
                if(rspCode!=0){
                    if(callBack!=null) callBack.failed(rspCode,obj.toString());
                    return;
                }
                List<TeacherClass>  datas = JsonUtil.listFromUrlDecodeJson(obj.toString(),new TypeToken<List<TeacherClass>>(){}.getType());
                // A null parse becomes an empty list, so success never receives null, and
                // AppContext and the table are emptied rather than keeping older classes.
                if(datas==null) datas=new ArrayList<>();
                AppContext.appContext().setStudentClassList(datas);
               save(datas);

                if(callBack!=null) callBack.success(datas);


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

    private static void save(List<TeacherClass> datas) {
        ClassDao classDao = new ClassDao(AppContext.appContext());
        // Every TeacherClass row is deleted before the insert, so classes missing from the latest
        // reply do not remain in the cache, and an empty list leaves the table empty.
        classDao.delete("TeacherClass",null,null);
        classDao.insertOrUpdate(datas);
    }

    /**
     * 查询出教师所在的班级
     * @return
     */
    private static List<TeacherClass> getClassList() {
        ClassDao classDao = new ClassDao(AppContext.appContext());
         return   classDao.getClassList();
    }
}
