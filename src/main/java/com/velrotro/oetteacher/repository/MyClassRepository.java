/*
 * Wraps the network requests for a teacher's classes: loading the list, deleting one class and
 * archiving one class. Each method forwards its arguments unchanged and returns nothing, so
 * callers read outcomes from their callbacks.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.DeleteClassReq;
import com.velrotro.oetteacher.model.net.GetTeacherClassReq;
import com.velrotro.oetteacher.model.net.PigeonholeClassReq;

public class MyClassRepository {


    /**
     * 获取班级列表
     *
     * @param context      context
     * @param teacherClassCallBack 回调
     */
    public void getTeachClass(Context context, RequestCallBack.GetTeacherClassCallBack teacherClassCallBack) {
        GetTeacherClassReq.getTeacherClass(context, teacherClassCallBack);
    }

    /**
     * 删除班级
     *
     * @param context
     * @param cid
     */
    public void deleteClass(Context context, String cid, RequestCallBack.DeleteClassCallBack deleteClassCallBack) {
        // The class id is sent as a string exactly as received.
        DeleteClassReq.deleteClass(context, cid, deleteClassCallBack);// 删除班级
    }


    /**
     * 归档班级
     *
     * @param context
     * @param cid
     */
    public void pigeonholeClass(final Context context, final String cid, RequestCallBack.PigeonholeClassCallBack pigeonholeClassCallBack) {
        // Archiving uses its own request and callback type, separate from deletion.
        PigeonholeClassReq.pigeonholeClass(context, cid, pigeonholeClassCallBack);// 归档班级
    }

}
