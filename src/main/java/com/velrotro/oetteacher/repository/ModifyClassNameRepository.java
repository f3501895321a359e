/*
 * Renames a class by passing its id, new name and grade unchanged to the network request. Success
 * or failure arrives only through the supplied callback.
 */
package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.ModifyClassNameReq;

public class ModifyClassNameRepository {


    /**
     * 修改班级名称
     *
     * @param context
     * @param cid
     * @param className
     * @param grade
     * @param modifyClassNameCallBack
     */
    public void modifyClassName(Context context, int cid, String className, String grade, RequestCallBack.ModifyClassNameCallBack modifyClassNameCallBack) {
        ModifyClassNameReq.modifyClassName(context, cid, className, grade, modifyClassNameCallBack);
    }

}
