package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.GetBookRackReq;
import com.velrotro.oetteacher.model.net.GetTeacherClassReq;
import com.velrotro.oetteacher.model.net.GetUserInfoReq;
import com.velrotro.oetteacher.model.net.LoginCategoryReq;

/**
 * Login, class, user info and book rack requests, all answered through callbacks.
 */
public class LoginRepository {

    /**
     * 登录
     *
     * @param context       context
     * @param name          用户名
     * @param psw           密码
     * @param loginCallBack 回调函数
     */
    public void loginRequest(Context context, String name, String psw, RequestCallBack.LoginCallBack loginCallBack) {
        // psw is passed through unchanged.
        LoginCategoryReq.login(context, name, psw, loginCallBack);
    }

    /**
     * 获取班级列表
     *
     * @param context      context
     * @param teacherClassCallBack 回调
     */
    public void getTeacherClass(Context context, RequestCallBack.GetTeacherClassCallBack teacherClassCallBack) {
        GetTeacherClassReq.getTeacherClass(context, teacherClassCallBack);
    }


    /**
     * 获取用户信息
     *
     * @param context         context
     * @param getUserInfoCallBack 回调
     */
    public void getUserInfo(Context context, RequestCallBack.CommonCallBack getUserInfoCallBack) {
        GetUserInfoReq.getUserInfo(context, getUserInfoCallBack);
    }


    /**
     * 获取教材的书籍列表
     *
     * @param context context
     */
    public void getBookRequest(Context context) {
        // Passes a null callback, so the caller gets no book list or error from this call. Unlike
        // BookRackRepository, no download state is applied.
        GetBookRackReq.getBookRackRequest(context, null);
    }

}
