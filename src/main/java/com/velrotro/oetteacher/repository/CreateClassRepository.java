/*
 * Forwards a class-creation request to the network layer with the given id, class name and grade,
 * and reports the result through the callback.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.CreateClassReq;

public class CreateClassRepository {


    /**
     * 创建班级
     */
    public void createClass(Context context, int sid, String className, String grade, RequestCallBack.CreateClassCallBack callBack) {
        CreateClassReq.createClass(context, sid, className, grade, callBack);
    }

}
