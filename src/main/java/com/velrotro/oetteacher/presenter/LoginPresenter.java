/*
 * Runs the login chain. startLogin sends the login request; on success, books are requested,
 * CheckCurrentBookService starts and user info is fetched. User-info success triggers the
 * teacher-class request, whose success calls gotoNext. The loading dialog opened in startLogin
 * stays up until a later step closes it: the teacher-class success or a failure at any stage. The
 * view is cast to Context and Activity, so it must be an Activity.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xh.view.TipDialogHelper;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.ILoginView;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.net.GetXsList;
import com.velrotro.oetteacher.repository.LoginRepository;
import com.velrotro.oetteacher.service.CheckCurrentBookService;
import com.velrotro.oetteacher.util.VToast;

import java.util.List;

public class LoginPresenter extends BasePresenter<ILoginView> {

    private LoginRepository loginRepository;

    public LoginPresenter() {
        this.loginRepository = new LoginRepository();
    }

    /**
     * 开始登录请求
     *
     * @param account 用户名
     * @param pwd     密码
     */
    public void startLogin(final String account, final String pwd) {
        // Only exactly empty strings are rejected; whitespace is passed on to the request.
        if ("".equals(account)) {
            mView.showToast("请输入账号");
            return;
        }
        if ("".equals(pwd)) {
            mView.showToast("请输入密码");
            return;
        }
        if (mView != null) {
            mView.showLoadDialog();
        }
        loginRepository.loginRequest((Context) mView, account, pwd, loginCallBack);
    }

    private void getUrl() {
    }

    /**
     * Builds the API root from the returned host, port and directory, stores it in AppContext and
     * under app_url, then requests books and user info.
     */
    private NetBack.Modle<GetXsList.Ser> callback = new NetBack.Modle<GetXsList.Ser>() {

        @Override
        public void onSucess(GetXsList.Ser s) {
            AppContext appContext = AppContext.appContext();
            String port = s.getiServerPort() != 0 ? ":" + s.getiServerPort() : "";
            String rootUrl = "http://" + s.getsServerIp() + port + "/" + s.getsDirLocation() + "/api/";
            appContext.setRootUrl(rootUrl);
            AppConfig.put("app_url", rootUrl);
            getBookList();
            loginRepository.getUserInfo((Context) mView, commonCallBack);
        }

        @Override
        public void onErro(int arg0, String arg1) {
            // Fall back to the last saved root url
            String real_url = AppConfig.get("app_url", "");
            if (real_url != null && !"".equals(real_url)) {
                AppContext appContext = AppContext.appContext();
                appContext.setRootUrl(real_url);
            }
            getBookList();
            loginRepository.getUserInfo((Context) mView, commonCallBack);
        }
    };

    /**
     * 请求获取书籍列表接口
     */
    private void getBookList() {
        loginRepository.getBookRequest((Context) mView);
    }

    /**
     * 登录请求回调
     */
    private RequestCallBack.LoginCallBack loginCallBack = new RequestCallBack.LoginCallBack() {

        @Override
        public void success() {
            if (mView == null) {
                return;
            }
            loginRepository.getBookRequest((Context) mView);
            loginRepository.getUserInfo((Context) mView, commonCallBack);
            ((Activity) mView).startService(new Intent(((Activity) mView).getApplicationContext(), CheckCurrentBookService.class));
        }

        @Override
        public void failed() {
            // This failure carries no status, so a fixed login-failure toast is shown.
            if (mView != null) {
                mView.showToast("登录失败");
                mView.dismissLoadDialog();
            }
        }
    };

    private RequestCallBack.CommonCallBack commonCallBack = new RequestCallBack.CommonCallBack() {

        @Override
        public void success() {
            if (mView != null) {
                mView.showToast("获取用户详细成功");
                // The dialog stays open; the teacher-class step closes it.
                getTeacherClass();
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };

    /**
     * 获取当前老师所在班级信息请求
     */
    private void getTeacherClass() {
        loginRepository.getTeacherClass((Context) mView, getTeacherClassCallBack);
    }

    private RequestCallBack.GetTeacherClassCallBack getTeacherClassCallBack = new RequestCallBack.GetTeacherClassCallBack() {

        @Override
        public void success(List<TeacherClass> list) {
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.showToast("登录成功");
                mView.gotoNext();
            }
        }

        @Override
        public void failed(int status, String desc) {
            if (mView == null) {
                return;
            }
            mView.dismissLoadDialog();
            // Status -1 only closes the dialog; any other code goes to TipDialogHelper, with a
            // toast of the message and code when it returns false.
            if (-1 == status) {
                return;
            }
            boolean isTipDialog = TipDialogHelper.showTipDialog((Activity)mView, status, null, null, null);
            if (!isTipDialog) {
                VToast.showShort(desc+"，错误码："+status);
            }
        }
    };
}
