/*
 * Application base class that publishes the application context, a main-thread Handler and the
 * session and user ids through static fields. It also holds the service-code-to-root-URL map and
 * the micro-service flag. onCreate sets the statics, lets the subclass fill the map, and then
 * initializes the log manager only if the subclass asks for it.
 */
package com.xh.xhcore.common.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xh.logutils.LogManager;

import java.util.HashMap;

/**
 * 应用基类：保存全局上下文、主线程 Handler、会话信息，以及服务编码到根地址的映射。
 */
public abstract class XhBaseApplication extends Application {

    public static Context mContext;
    public static Handler mMainHandler;
    public static String sSessionId;
    public static String sUserId;

    /**
     * 服务编码（如 "SA101005"）到根地址的映射，由 initRootUrlMap 填写；微服务地址获取失败时请求使用它。
     */
    protected HashMap<String, String> mUrlRootMap = new HashMap<>();

    private boolean mUseMicroService;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The context is set here as well, so code that runs before onCreate already sees a
        // non-null value.
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        // Runs after the Handler exists, so a subclass may use mMainHandler while it fills the
        // map.
        initRootUrlMap();
        if (isNeedInitLogManager()) {
            // This runs only when a subclass overrides isNeedInitLogManager to return true.
            LogManager.getInstance();
        }
    }

    /**
     * 子类在这里填写 mUrlRootMap。
     */
    public void initRootUrlMap() {
    }

    public HashMap<String, String> getUrlRootMap() {
        return mUrlRootMap;
    }

    /**
     * 公共参数 M：用户 id
     */
    public String getM() {
        return sUserId;
    }

    /**
     * 公共参数 S：会话
     */
    public String getS() {
        return sSessionId;
    }

    /**
     * 公共参数 C：应用 id
     */
    public String getC() {
        // This stays an empty string unless a subclass overrides it.
        return "";
    }

    public boolean isNeedInitLogManager() {
        return false;
    }

    /**
     * true 时请求使用 XHMicroServer 取到的微服务地址，否则使用 mUrlRootMap。
     */
    public void setUseMicroService(boolean useMicroService) {
        mUseMicroService = useMicroService;
    }

    public boolean isUseMicroService() {
        return mUseMicroService;
    }
}
