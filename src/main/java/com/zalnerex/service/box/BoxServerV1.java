/*
 * Decides whether the file box can be used, and asks it for download URLs that stand in for source
 * URLs. The enabled flag lives in the box config property "boxEnable". checkBoxEnable queries the
 * micro service for server type "SB103013" and then calls checkBoxStatus, which downloads a check
 * file through checkBoxFile and sets that flag from the result. The download-URL methods chain
 * from reqDownloadUrl through requestDownloadUrl to requestDownloadUrlList. Each of them gives the
 * caller the original source URLs on failure, so the caller can fall back to them. A streak of
 * timeouts kept in a static field can switch the box off.
 */
package com.zalnerex.service.box;

import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.MicroServer;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmConfig;
import com.zalnerex.service.XmData;
import com.zalnerex.service.XmReq;
import com.zalnerex.service.XmReqBody;
import com.zalnerex.service.XmReqHelper;
import com.zalnerex.service.common.XmJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件盒子服务实现
 */
class BoxServerV1 extends BoxServer {
    private static final String TAG = "[BoxServerV1]";
    /**
     * 连续超时超过该时长则标记文件盒子不可用
     */
    protected static final long CHECK_TIME_OUT = 30000L;
    /**
     * Elapsed-realtime milliseconds of the first timeout in the current streak, with 0 meaning no
     * streak. It is static, so BoxServerV2's download path shares it too. Any successful
     * download-URL response resets it.
     */
    protected static long firstTimeout = 0;

    @Override
    public boolean isBoxEnable() {
        // Any property value other than "true", ignoring case, reads as false, so the box counts
        // as off until something stores "true".
        return Boolean.parseBoolean(XmConfig.getBoxConfig().getProperty("boxEnable"));
    }

    /**
     * Stored as the text "true" or "false" so isBoxEnable can parse it back.
     */
    protected void setBoxEnable(boolean enable) {
        XmConfig.getBoxConfig().setProperty("boxEnable", String.valueOf(enable));
    }

    /**
     * The micro-service response content is ignored: onNext does nothing and onError only logs.
     * The box check itself starts from onCompleted, and only that check reports to the callback.
     */
    @Override
    public void checkBoxEnable(@Nullable final Callback<String> callback) {
        XHLog.i(TAG, "请求微服务 - 获取文件盒子服务");
        CPVDUser user = XmData.getUser();
        requestMicroService(new MicroServer.MicroReq()
                .setDesc("requestFileBoxServer")
                .setSchoolId(user.getSchoolId())
                .setServerTypes("SB103013")
                .setFilterDirty(true), new XmCallback<String>() {
            @Override
            public void onNext(String content) {
            }

            @Override
            public void onError(int error, String errMsg) {
                XHLog.e(TAG, "从微服务请求文件盒子服务 失败 : %s(%s)", errMsg, error);
            }

            @Override
            public void onCompleted() {
                checkBoxStatus(callback);
            }
        });
    }

    /**
     * On success the flag is set to true and the check content is passed on. On each failure the
     * flag is set to false. While MicroServer.getServerUrl("SB103013").nextMicro() returns true,
     * checkBoxFile runs again with this same inner callback, so every retry goes through this same
     * handling. The error reaches the caller only once nextMicro() returns false.
     */
    @Override
    public void checkBoxStatus(@Nullable final Callback<String> callback) {
        checkBoxFile(new Callback<String>() {
            @Override
            public void onError(int errCode, String errMsg, @Nullable String o) {
                // Setting the flag to false before retrying means download-URL requests made
                // during the retries take the disabled path.
                setBoxEnable(false);
                MicroServer server = MicroServer.getServerUrl("SB103013");
                if (server.nextMicro()) {
                    checkBoxFile(this);
                } else {
                    if (callback != null) callback.onError(errCode, errMsg, o);
                }
            }

            @Override
            public void onNext(@Nullable String s) {
                setBoxEnable(true);
                if (callback != null) callback.onNext(s);
            }
        });
    }

    /**
     * Downloads "/check.xh" from the box to external storage and reads it back as UTF-8. The box
     * is accepted only if the text is exactly "xh". Any other content, including a null read, is
     * reported as error -1. A failed download passes on the download's own error code.
     */
    private void checkBoxFile(final Callback<String> callback) {
        final String savePath = Environment.getExternalStorageDirectory() + "/check.xh";
        // Deleting the old copy first means the content read in onNext can only come from this
        // download.
        XHFileUtil.deleteFile(savePath);
        XHLog.i(TAG, "测试文件盒子");
        JSONObject object = new JSONObject();
        // getTimeOut() is divided by 1000 before it is sent, so for example 15000 becomes 15.
        try {
            // 设置超时时间
            object.put("timeOut", getTimeOut() / 1000L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        download("SB103013", "/check.xh", savePath, object.toString(), new XmCallback<String>() {
            @Override
            public void onNext(String code) {
                String content = XHFileUtil.readFile2String(savePath, "utf-8");
                XHLog.i(TAG, "从文件盒子 下载检查文件内容 : " + content);
                if ("xh".equals(content)) {
                    XHLog.i(TAG, "从文件盒子 下载检查文件内容ok");
                    callback.onNext(content);
                } else {
                    XHLog.e(TAG, "从文件盒子 下载检查文件内容错误！");
                    callback.onError(-1, "从文件盒子 下载检查文件内容错误！", null);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                XHLog.i(TAG, "从文件盒子 下载检查文件失败");
                callback.onError(errCode, errMsg, null);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Wraps the single request in a one-element list and takes the first URL returned. An empty
     * list, or a first URL that is empty or is the text "null", becomes BOX_RESPONSE_NULL. Every
     * error passes the request's own URL so the caller can fall back to it.
     */
    @Override
    public void requestDownloadUrl(@NonNull DownReq req, Callback<String> callback) {
        List<DownReq> list = new ArrayList<>();
        list.add(req);
        final String sourceUrl = req.getUrl();
        requestDownloadUrlList(list, new Callback<List<String>>() {
            @Override
            public void onError(int errCode, String errMsg, List<String> o) {
                if (callback != null) {
                    callback.onError(errCode, errMsg, sourceUrl);
                }
            }

            @Override
            public void onNext(List<String> strings) {
                if (callback != null) {
                    if (strings == null || strings.isEmpty()) {
                        callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                BoxError.BOX_RESPONSE_NULL.getErrorMsg(), sourceUrl);
                    } else {
                        String downUrl = strings.get(0);
                        XHLog.i(TAG, "文件盒子返回下载地址 ： " + downUrl);
                        if (TextUtils.isEmpty(downUrl) || "null".equals(downUrl)) {
                            callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                    BoxError.BOX_RESPONSE_NULL.getErrorMsg(), sourceUrl);
                        } else {
                            callback.onNext(downUrl);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adapts the string result of requestDownloadUrl into a DownRep that holds only the URL. On
     * error that URL is the source URL handed back by requestDownloadUrl.
     */
    @Override
    public void reqDownloadUrl(@NonNull DownReq req, final Callback<DownRep> callback) {
        requestDownloadUrl(req, new Callback<String>() {
            @Override
            public void onError(int errCode, String errMsg, @Nullable String url) {
                if (callback != null) {
                    DownRep rep = new DownRep();
                    rep.setUrl(url);
                    callback.onError(errCode, errMsg, rep);
                }
            }

            @Override
            public void onNext(@Nullable String url) {
                if (callback != null) {
                    DownRep rep = new DownRep();
                    rep.setUrl(url);
                    callback.onNext(rep);
                }
            }
        });
    }

    /**
     * The source URLs are collected first, in request order, so every error path can return them.
     * When the box is enabled, the whole list is posted as a JSON array under "request" to the
     * user's v1 download endpoint. When it is disabled, the call fails at once with BOX_DISABLE
     * and no request is sent.
     */
    @Override
    public void requestDownloadUrlList(@NonNull List<DownReq> list, final Callback<List<String>> callback) {
        final List<String> reqUrlList = new ArrayList<>();
        for (DownReq item : list) {
            reqUrlList.add(item.getUrl());
        }
        if (isBoxEnable()) {
            JSONObject object = new JSONObject();
            CPVDUser user = XmData.getUser();
            try {
                object.put("request", XmJsonUtil.toJsonArray(list));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XmReq request = new XmReq.Builder()
                    .url(getMicroUrl("SB103013", String.format("/api/v1/box/server/%s/download", user.getUserId())))
                    .post(XmReqBody.create(object.toString()))
                    .header(createHeadLine(user))
                    .build();
            XmReqHelper.requestRestful(request, new XmCallback<String>() {
                @Override
                public void onNext(String content) {
                    // Any successful response ends the timeout streak, even one that yields no
                    // URLs.
                    firstTimeout = 0;
                    XHLog.i(TAG, "文件盒子返回 ： " + content);
                    List<String> downUrls = new ArrayList<>();
                    if (!TextUtils.isEmpty(content)) {
                        // URLs are added in response order exactly as returned, and only a
                        // completely empty result is rejected below.
                        List<DownRep> repList = XmJsonUtil.parseJsonToList(content, new TypeToken<List<DownRep>>() {
                        }.getType());
                        if (repList != null) {
                            for (DownRep rep : repList) {
                                downUrls.add(rep.getUrl());
                            }
                        }
                    }
                    if (callback != null) {
                        // Empty here covers blank content, a null parse result and an empty array.
                        if (downUrls.isEmpty()) {
                            XHLog.i(TAG, "文件盒子返回 空内容!!!");
                            callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                    BoxError.BOX_RESPONSE_NULL.getErrorMsg(), reqUrlList);
                        } else {
                            callback.onNext(downUrls);
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    XHLog.e(TAG, "向文件盒子 请求下载地址失败，直接返回原始地址");
                    // Only timeouts count; other errors neither start nor reset the streak. The
                    // first timeout records the time, and a later timeout more than 30000 ms after
                    // it turns the box off. For example, timeouts at 0 s and 31 s switch the box
                    // off, while timeouts at 0 s and 20 s do not.
                    if (XHErrorCodeUtil.CODE_TIMEOUT == errCode) {
                        // 连续出错超过 CHECK_TIME_OUT 后标记文件盒子不可用
                        if (firstTimeout == 0) {
                            firstTimeout = SystemClock.elapsedRealtime();
                        } else {
                            long now = SystemClock.elapsedRealtime();
                            long time = Math.abs(now - firstTimeout);
                            if (time > CHECK_TIME_OUT) {
                                setBoxEnable(false);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onError(errCode, errMsg, reqUrlList);
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            XHLog.e(TAG, "当前文件盒子不可用 直接返回原始地址");
            if (callback != null) {
                callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                        BoxError.BOX_DISABLE.getErrorMsg(), reqUrlList);
            }
        }
    }

    /**
     * This implementation has no upload, so the callback always gets UN_SUPPORT with a null
     * response.
     */
    @Override
    public void uploadToBox(@NonNull UploadReq req, String filePath, Callback<UploadRep> callback) {
        // 不支持的接口版本
        if (callback != null) {
            callback.onError(BoxError.UN_SUPPORT.getErrorCode(), BoxError.UN_SUPPORT.getErrorMsg(), null);
        }
    }
}
