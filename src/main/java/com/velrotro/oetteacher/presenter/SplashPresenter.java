/*
 * Runs the splash screen: getUrl reads the launch extras, parameter info and stored user from the
 * view's Activity, then initView either copies that user into AppConfig and AppContext and asks
 * for the micro-service IP list, or, without a complete login, schedules a delayed jump to the
 * login view. Either micro-service result leads to toNext, which requests books and then the
 * teacher's classes. The class callback then chooses between the next screen, an offline-mode
 * dialog, or an error dialog that closes the app. The callback field resolves server URLs as a
 * chain from app server to root server, falling back to stored URLs through setdefault. mView is
 * cast to Activity throughout, so the view must be one.
 */
package com.velrotro.oetteacher.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.xh.view.TipDialogHelper;
import com.xh.view.TipToast;
import com.xh.view.XHAlertDialog;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHMicroServiceReqBean;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.box.BoxServer;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.inteface.ISplashView;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.net.GetXsList;
import com.velrotro.oetteacher.repository.LoginRepository;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.BaseParamInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 欢迎逻辑
 */
public class SplashPresenter extends BasePresenter<ISplashView> {

    private static final String TAG = "SplashPresenter";
    /**
     * Launch extras of the view's Activity; null sends initView to the login path.
     */
    private Bundle bundle;
    private BaseParamInfo info;
    /**
     * User read from the local user store; null also forces the login path.
     */
    private CPVDUser user;
    /**
     * Handles a server-list response by its returned service type. An app-server result stores
     * app_url and then requests the root-server list; a root-server result stores root_url and
     * continues with toNext. A null list closes the Activity.
     */
    private NetBack.Modle<GetXsList.XsList> callback= new NetBack.Modle<GetXsList.XsList>() {
        @Override
        public void onSucess(GetXsList.XsList list) {
            if (list==null){
                VToast.showShort("没有可用服务器");
                ((Activity) mView).finish();
                return;
            }
            String port = "";
            String url = "";
            List<GetXsList.Ser> serList = list.getXsList();
            // An empty list restores the stored URL for this type and keeps the chain going.
            if (serList == null || serList.size() == 0){
                setdefault(list.getsServiceType());
                return;
            }
            // Only the first server in the list is used.
            GetXsList.Ser ser = serList.get(0);
            AppContext appContext = AppContext.appContext();
            if (ser.getiServerPort() != 0){
                port = ":" + ser.getiServerPort();
            }
            if("SB103001".equals(list.getsServiceType())){//app服务器
                url = "http://"+ser.getsServerIp()+port+"/"+ser.getsDirLocation()+"/";
                AppConfig.put("app_url",url);
                appContext.setAppUrl(url);
                try {
                    GetXsList.getXsList((Context) mView,callback,"SA101005");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if("SA101005".equals(list.getsServiceType())){//root服务器
                url = "http://"+ser.getsServerIp()+port+"/"+ser.getsDirLocation()+"/api/";
                AppConfig.put("root_url",url);
                appContext.setRootUrl(url);
                toNext();
            }
            // The URL stays empty when the type matched neither branch.
            XHLog.v(TAG,url);
        }

        @Override
        public void onErro(int erroCode, String erroStr) {
            // The error string is passed as the service type, so a fallback happens only when it
            // equals one of the two type codes; any other error ends here.
            setdefault(erroStr);
        }

    };
    private LoginRepository repository;
    /**
     * The repository is shared by toNext and getTeacherClass.
     */
    public  SplashPresenter(){
        repository = new LoginRepository();
    }
    /**
     * Entry point of the splash flow. It returns early without a view; otherwise it fills bundle,
     * info and user, all of which initView checks.
     */
    public void getUrl(){
        if (mView == null){
            return;
        }
        bundle = ((Activity) mView).getIntent().getExtras();
        info = new BaseParamInfo((Activity) mView);
        // 获取登录的用户
        user = CPVDUserData.getUser(((Activity) mView));
        initView();
    }
    /**
     * Fallback when a service type has no usable server. A non-empty stored URL is restored, then
     * the same next step as on success runs: the root request after the app server, toNext after
     * the root server. Other types do nothing.
     */
    private void setdefault(String type){
        if("SB103001".equals(type)){
            String url = (String) AppConfig.get("app_url", "");
            if (!TextUtils.isEmpty(url)){
                AppContext.appContext().setAppUrl(url);
            }
            try {
                GetXsList.getXsList((Context) mView,callback,"SA101005");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("SA101005".equals(type)){
            String url = (String) AppConfig.get("root_url", "");
            if (!TextUtils.isEmpty(url)){
                AppContext.appContext().setRootUrl(url);
            }
            toNext();
        }
    }
    public void initView() {
        if (mView == null){
            return;
        }
        try {
            // Any exception from this log call, such as info still being null, is caught so the
            // flow goes on.
            Log.v("eeee",info.getUsId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The micro-service path needs extras, a stored user, param info and a non-empty usId;
        // anything missing leads to the delayed login redirect.
        if (bundle!=null&& user!=null && info!=null && !"".equals(info.getUsId())){
            /** 判断当前登录用户是否为老的用户 */
            int oldUsId = (int) AppConfig.get("user_id", 0);
            if (oldUsId != user.getUserId()) {
                /** 清除数据 */
                AppConfig.delete("used_book_id");
                AppConfig.delete("used_book_name");
                AppConfig.delete("checked_class_ids");
                AppConfig.delete("checked_class_names");
                AppConfig.delete("used_score_cover");
                AppConfig.delete("school_id");
                AppConfig.put("user_new_login", true);
            }
            // A null token is stored as an empty string, so AppConfig and the common params never
            // get null.
            String session = user.getAccessToken();
            if (session == null) {
                session = "";
            }
            AppConfig.put("user_id", (int) user.getUserId());
            AppConfig.put("session_id", session);
            AppConfig.put("user_name", user.getUsername());
            AppConfig.put("user_pwd", user.getPassword());
            AppConfig.put("user_account", user.getAccountName());
            AppConfig.put("school_id", user.getSchoolId());
            AppConfig.put("school_name", user.getSchoolName());
            // Crash reports are tagged as schoolId--userId, e.g. 12--345.
            CrashReport.setUserId(user.getSchoolId()+"--"+user.getUserId());

            // Common request params M and S carry the user id and session for later requests.
            AppContext.appContext().updateCommonParams("M", (int) user.getUserId());
            AppContext.appContext().updateCommonParams("S", session);
            AppContext.sSessionId = session;
            AppContext.sUserId = String.valueOf(user.getUserId());
            AppContext.appContext().setEnvironment(user.getEnvironment());
            /** 设置作业微服务信息 */
            XHMicroServiceReqBean microService = new XHMicroServiceReqBean();
            microService.setiVersion(XHAppUtil.getVersionCode()); /** 当前软件版本 */
            microService.setiSchoolId(user.getSchoolId());
            // The server array is preferred; when it is null, a one-element array of the single
            // micro-service value is used instead.
            String[] microServerArray = user.getMicroServerArray();
            if (microServerArray == null) { /** 用户数据微服务失败的情况 */
                microService.setMicroServiceUrls(new String[]{user.getMicroService()});
            } else {
                microService.setMicroServiceUrls(microServerArray);
            }
            microService.setsServiceType(getServiceType());
            BoxServer.getV1().checkBoxEnable(null); /** 文件盒子: 从微服务取地址并检查是否可用 */
            // Success and failure both continue to toNext and differ only in the useMicroService
            // flag, so the splash goes on either way.
            XHMicroServer.getInstance().getMicroServiceIPList(microService, new XHRequestCallBack.HttpCallBack() {
                @Override
                public void success(Object obj) {
                    AppContext.appContext().setUseMicroService(true);
                    toNext();
                }

                @Override
                public void failed(int erroCode, String erroStr) {
                    AppContext.appContext().setUseMicroService(false);
                    toNext();
                }
            });
        }else{
            // Without a view the whole app is closed after a re-login toast; with one, the login
            // redirect runs after a delay.
            if (mView==null){
                try {
                    VToast.showShort("请重新登陆");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppContext.appContext().finish();
                return;
            }
            gotoNextDelay();
        }
    }

    /**
     * Joins the URL root map's keys with commas in HashMap iteration order, which is unspecified.
     * Keys A and B give "A,B" or "B,A", and an empty map gives "".
     */
    private String getServiceType() {
        HashMap<String, String> map = AppContext.appContext().getUrlRootMap();
        String types = "";
        for (String type : map.keySet()) {
            if (TextUtils.isEmpty(types)) {
                types += type;
            } else {
                types += ("," + type);
            }
        }
        return types;
    }

    /**
     * The book request is fired with a null callback and not awaited; only the class request's
     * callback decides navigation.
     */
    private void toNext(){
        repository.getBookRequest(null);
        getTeacherClass();
    }

    private RequestCallBack.GetTeacherClassCallBack getTeacherClassCallBack = new RequestCallBack.GetTeacherClassCallBack() {
        @Override
        public void success(List<TeacherClass> classList) {
            // The class list itself is ignored; reaching success is enough to move on.
            if (mView != null) {
                mView.dismissLoadDialog();
                mView.gotoNext();
            }
        }

        @Override
        public void failed(int code, String msg) {
            // With no view left, the whole app is closed.
            if (mView == null) {
                AppContext.appContext().finish();
                return;
            }
            mView.dismissLoadDialog();
            // With no network, the user chooses offline mode (positive, opens HomeActivity) or a
            // network-check tool (negative). Both choices finish the splash Activity.
            if (!AppContext.appContext().isNetState()) {
                TipDialogHelper.showNoTitleDialog((Activity) mView, "当前无网络，点击取消去检查网络，点击确定进入离线模式", null, null, new XHAlertDialog.DialogActionListener() {
                    @Override
                    public void onPositiveAction(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent((Activity) mView, HomeActivity.class);
                        ((Activity) mView).startActivity(intent);
                        ((Activity) mView).finish();
                    }

                    @Override
                    public void onNegativeAction(Dialog dialog) {
                        dialog.dismiss();
                        // The launch intent is null when the package is not installed, which leads
                        // to the toast.
                        Intent intent = ((Activity) mView).getPackageManager().getLaunchIntentForPackage("com.xh.assist");
                        if (intent == null) {
                            TipToast.showToast((Activity) mView, "没有安装网络检查工具", Toast.LENGTH_SHORT);
                        } else {
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            // NEW_TASK lets the other app's launch activity start in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((Activity) mView).startActivity(intent);
                        }
                        ((Activity) mView).finish();
                    }

                    @Override
                    public void onReportAction(Dialog dialog) {

                    }
                });
                return;
            }
            // With a network, the failure message is shown, and both buttons close the app.
            if (mView != null) {
                TipDialogHelper.showNoTitleDialog((Activity) mView, "获取师生关系异常，请退出重新登录，" + msg, null, null, new XHAlertDialog.DialogActionListener() {
                    @Override
                    public void onPositiveAction(Dialog dialog) {
                        dialog.dismiss();
                        AppContext.appContext().finish();
                    }

                    @Override
                    public void onNegativeAction(Dialog dialog) {
                        dialog.dismiss();
                        AppContext.appContext().finish();
                    }

                    @Override
                    public void onReportAction(Dialog dialog) {

                    }
                });
            }
        }
    };

    private void getTeacherClass() {
        repository.getTeacherClass(null, getTeacherClassCallBack);
    }
    /**
     * Handler on the background thread made by gotoNextDelay; removeThread uses it to cancel the
     * runnable and quit the thread.
     */
    private Handler mHandler;
    /**
     * Sleeps 500 ms on the background thread, then posts the login redirect to the UI thread.
     * mView is checked again there because the view may go away during the wait; if it is already
     * null, the cast call throws and the catch takes it.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
                // the dialog is shown on the UI thread, not on this HandlerThread
                ((Activity) mView).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) mView.gotoLoginView("请从智通云平台登录");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Each call starts a fresh HandlerThread and posts delayRunnable to it.
     */
    public void gotoNextDelay(){
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mHandler.post(delayRunnable);
    }
    /**
     * Meant for view teardown. It removes a pending runnable and quits the looper, but a runnable
     * already sleeping still runs to its end.
     */
    public void removeThread(){
        if (mHandler!=null){
            mHandler.removeCallbacks(delayRunnable);
            mHandler.getLooper().quit();
        }
    }
    /**
     * Bundle-based way to save the user. usid must be a numeric string or parseInt throws. Unlike
     * initView, it sets user_new_login to false for the same user and does not store user_id.
     */
    public void saveLoginInfo(Bundle bundle) {
        /** 判断当前登录用户是否为老的用户 */
        int oldUsId = (int) AppConfig.get("user_id", 0);
        if (Integer.parseInt(bundle.getString("usid")) != oldUsId) {
            /** 清除图书数据 */
            AppConfig.delete("used_book_id");
            AppConfig.delete("used_book_name");
            /** 清除班级数据 */
            AppConfig.delete("checked_class_ids");
            AppConfig.delete("checked_class_names");
            AppConfig.delete("used_score_cover");
            AppConfig.delete("school_id");
            AppConfig.put("user_new_login", true);
        } else {
            AppConfig.put("user_new_login", false);
        }
        /** 保存新用户登录相关 信息 */
        AppConfig.put("session_id", bundle.getString("ussessionid"));
        AppConfig.put("user_name", bundle.getString("usname", ""));
        AppConfig.put("user_pwd", bundle.getString("password", ""));
        AppConfig.put("user_account", bundle.getString("usuid", ""));
        XHLog.v("aaaa_id", bundle.getInt("school_id")+"");
        AppConfig.put("school_id", bundle.getInt("school_id"));
        // Here the crash id is the school id alone.
        CrashReport.setUserId(bundle.getInt("school_id")+"");
    }
}
