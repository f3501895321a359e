/*
 * Wraps the app's network libraries. reqWithKZ sends a keyed request and hands its outcome to a
 * static Handler, which calls IRequestCallBack.mainThread. On success it passes what 0 and the
 * response text. On failure it passes the error number and "number--text", after reporting the
 * failure and checking the account on codes 301, 303 and 304. request, download and upload instead
 * forward the library's event, data and progress callbacks straight to the same interface and
 * return its int unchanged.
 */
package com.velrotro.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.xh.logutils.LogManager;
import com.xh.networkclient.HttpRequest;
import com.xh.networkclient.NetworkCallback;
import com.xh.xhcore.common.http.XHHttpBaseReq;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.HttpBean;
import com.velrotro.oetteacher.model.db.parsebean.bean.ErroMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络接口封装
 */
public class HttpEncapsulation {
    /**
     * 云端与学生端网络接口之间请求
     *
     * @param service
     * @param url
     * @param key
     * @param type
     * @return
     */
    public static int reqWithKZ(final String service, final String url, final String key, int type, final IRequestCallBack callback) {
        return XHHttpBaseReq.requestWithKZ(service, url, key, new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String bean) {

                // A null body is passed on as "", so a successful mainThread call never receives
                // null.
                if (bean == null) {
                    bean = "";
                }
                if (callback != null) {
                    // Posting through handler moves delivery off the library's callback thread
                    // onto the thread the handler is bound to.
                    Message message = new Message();
                    message.what = 0;
                    HttpBean httpBean = new HttpBean();
                    httpBean.setCallBack(callback);
                    httpBean.setMsg(bean);
                    message.obj = httpBean;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void failed(int errorNum, String errorStr) {

                // Each report has its own try block, so a failing crash report neither stops the
                // log upload nor the callback below.
                try {
                    CrashReport.postCatchedException(new Throwable(errorNum + "--" + errorStr + "---" + key + "---" + url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    LogManager.getInstance().uploadLog(errorNum + "--" + errorStr + "---" + key + "---" + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Log.v("aaaa", url + "-----" + errorStr);

                // For these codes the account state decides the outcome. No platform user, a
                // different user id, or an unchanged session token each post an ErroMessageEvent
                // on EventBus. Only a differing token is refreshed without an event.
                if (301 == errorNum || 303 == errorNum || 304 == errorNum) {
                    CPVDUser  cpUser = CPVDUserData.getUser(AppContext.appContext());
                    ErroMessageEvent event = new ErroMessageEvent();

                    if (null == cpUser) {
                        event.setMsg(errorNum + "--当前账号出现故障，请注销后再进");
                        EventBus.getDefault().post(event);
                    } else if (cpUser.getUserId()!=(AppConfig.get("user_id",0))) {
                        event.setMsg(errorNum + "--登录应用的账号与平台账号不一致，请重新登录。");
                        EventBus.getDefault().post(event);
                    } else if (AppContext.sSessionId == null || !AppContext.sSessionId.equals(cpUser.getAccessToken())) {
                        AppContext.appContext().updateCommonParams("S",cpUser.getAccessToken());
                        AppContext.sSessionId = cpUser.getAccessToken();
                        errorStr =errorNum + "--请求失败，请重新尝试";
                    } else {
                        event.setMsg(errorNum + "--账号已在其他平板上登陆，请注销后再进");
                        EventBus.getDefault().post(event);
                    }
                }
                if (callback != null) {
                    Message message = new Message();
                    // Success uses what 0 and failure the error number, so callers that branch on
                    // what alone depend on no failure having number 0.
                    message.what = errorNum;
                    HttpBean httpBean = new HttpBean();
                    httpBean.setCallBack(callback);
                    httpBean.setMsg(errorNum + "--" + errorStr);
                    message.obj = httpBean;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that initializes this class, so
     * mainThread runs on that thread. If that thread has no Looper, creating the Handler throws.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                return;
            }
            HttpBean httpBean = (HttpBean) msg.obj;

            // reqWithKZ sets only msg, never erro, so its messages take the else branch. A message
            // with null text is dropped without a callback.
            if (httpBean.getErro() != null) {
                AppContext.appContext();
                if (httpBean.getCallBack() != null && httpBean.getErro() != null) {
                    httpBean.getCallBack().mainThread(msg.what, httpBean.getErro());
                }
            } else {
                if (httpBean.getCallBack() != null && httpBean.getMsg() != null) {
                    httpBean.getCallBack().mainThread(msg.what, httpBean.getMsg());
                }
            }
        }
    };


    /**
     * mainThread is reached only through handler. The other three methods are called directly from
     * the network library's callbacks, on whichever thread it uses.
     */
    public interface IRequestCallBack {
        void mainThread(int what, Object obj);

        void onEvent(int type, int code, String message, String extra);

        void onRecvDate(int type, byte[] data, int len, String extra);

        void onProgress(int finishSize, double totalSize, double speed, String extra);

    }

    /**
     * 请求
     *
     * @param djsonrpc 请求json
     * @param callback 回调函数
     * @return 请求类型
     */
    public static int request(String djsonrpc, final String json, final IRequestCallBack callback) {
        // With a null callback the request still runs but its events are discarded. The returned
        // int comes straight from HttpRequest.
        return HttpRequest.getInstance().request(djsonrpc, json, new NetworkCallback() {
            @Override
            public void onEvent(int requestType, int eventType, String eventMsg, String extra) {
                if (callback != null) {
                    callback.onEvent(requestType, eventType, eventMsg, extra);
                }
            }

            @Override
            public void onRecvDate(int requestType, byte[] respData, int len, String extra) {
                if (callback != null) {
                    callback.onRecvDate(requestType, respData, len, extra);
                }
            }

            @Override
            public void onProgress(int finishSize, double totalSize, double speed, String extra) {
                if (callback != null) {
                    callback.onProgress(finishSize, totalSize, speed, extra);
                }

            }
        });
    }

    /**
     * 下载
     *
     * @param url      下载url
     * @param fileDir  保存文件路径
     * @param fileName 保存文件名
     * @param callback 回调函数
     * @return 请求类型
     */
    public static int download(String url, String fileDir, String fileName, final IRequestCallBack callback) {
        // Same forwarding as request. fileDir and fileName are handed to the library as given.
        return HttpRequest.getInstance().download(url, fileDir, fileName, new NetworkCallback() {
            @Override
            public void onEvent(int requestType, int eventType, String eventMsg, String extra) {
                if (callback != null) {
                    callback.onEvent(requestType, eventType, eventMsg, extra);
                }
            }

            @Override
            public void onRecvDate(int requestType, byte[] respData, int len, String extra) {
                if (callback != null) {
                    callback.onRecvDate(requestType, respData, len, extra);
                }
            }

            @Override
            public void onProgress(int finishSize, double totalSize, double speed, String extra) {
                if (callback != null) {
                    callback.onProgress(finishSize, totalSize, speed, extra);
                }

            }
        });
    }

    /**
     * 上传文件
     *
     * @param url            上传文件服务器url
     * @param uploadFileDir  上传文件路径
     * @param uploadFileName 上传文件名
     * @param callback       回调函数
     * @return 请求类型
     */
    public static int upload(String url, String uploadFileDir, String uploadFileName, final IRequestCallBack callback) {
        // Same forwarding as request, for sending uploadFileName from uploadFileDir to url.
        return HttpRequest.getInstance().upload(url, uploadFileDir, uploadFileName, new NetworkCallback() {
            @Override
            public void onEvent(int requestType, int eventType, String eventMsg, String extra) {
                if (callback != null) {
                    callback.onEvent(requestType, eventType, eventMsg, extra);
                }
            }

            @Override
            public void onRecvDate(int requestType, byte[] respData, int len, String extra) {
                if (callback != null) {
                    callback.onRecvDate(requestType, respData, len, extra);
                }
            }

            @Override
            public void onProgress(int finishSize, double totalSize, double speed, String extra) {
                if (callback != null) {
                    callback.onProgress(finishSize, totalSize, speed, extra);
                }

            }
        });
    }
}
