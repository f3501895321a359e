/*
 * Moves download-URL lookup to a single-request v2 endpoint whose JSON reply is parsed straight
 * into a DownRep, and adds file upload through the box. The enabled flag, the box check and the
 * static timeout streak all come from BoxServerV1. Here requestDownloadUrl runs through
 * reqDownloadUrl, the reverse of BoxServerV1's order. requestDownloadUrlList is not overridden and
 * still posts to the v1 endpoint. Download failures return the request's source URL so the caller
 * can fall back; upload failures return the parsed reply or null.
 */
package com.zalnerex.service.box;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmReq;
import com.zalnerex.service.XmReqBody;
import com.zalnerex.service.XmReqHelper;
import com.zalnerex.service.common.XmJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件盒子服务实现
 */
class BoxServerV2 extends BoxServerV1 {
    private static final String TAG = "[BoxServerV2]";

    /**
     * When the box is enabled, the request object is serialized to JSON and posted to
     * "/api/v2/box/download" with the default headers. The parsed DownRep, which may be null, is
     * passed on as is. When the box is disabled, or the request fails, the callback gets a DownRep
     * that carries only the source URL.
     */
    @Override
    public void reqDownloadUrl(@NonNull DownReq req, final Callback<DownRep> callback) {
        final String sourceUrl = req.getUrl();
        if (isBoxEnable()) {
            XmReq request = new XmReq.Builder()
                    .url(getMicroUrl("SB103013", "/api/v2/box/download"))
                    .header(createHeadLine())
                    .post(XmReqBody.create(XmJsonUtil.objToJson(req)))
                    .build();
            XmReqHelper.requestRestful(request, new XmCallback<String>() {
                @Override
                public void onNext(String content) {
                    // This resets the same static streak that the v1 list path uses.
                    firstTimeout = 0;
                    XHLog.i(TAG, "文件盒子返回 ： " + content);
                    if (callback != null) {
                        callback.onNext(XmJsonUtil.parseJson(content, DownRep.class));
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    XHLog.e(TAG, "向文件盒子 请求下载地址失败，直接返回原始地址(%s)%s", errCode, errMsg);
                    // The rule is the same as in BoxServerV1 and uses the shared static field, so
                    // timeouts from either download path add to one streak.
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
                        DownRep sourceRep = new DownRep();
                        sourceRep.setUrl(sourceUrl);
                        callback.onError(errCode, errMsg, sourceRep);
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            XHLog.e(TAG, "当前文件盒子不可用 直接返回原始地址");
            if (callback != null) {
                DownRep rep = new DownRep();
                rep.setUrl(sourceUrl);
                callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                        BoxError.BOX_DISABLE.getErrorMsg(), rep);
            }
        }
    }

    /**
     * A null reply becomes BOX_RESPONSE_NULL. A reply is accepted only when isDownFormBox() is
     * true; otherwise it is reported as BOX_DISABLE with the source URL, even though the request
     * itself succeeded.
     */
    @Override
    public void requestDownloadUrl(@NonNull DownReq req, final Callback<String> callback) {
        final String sourceUrl = req.getUrl();
        reqDownloadUrl(req, new Callback<DownRep>() {
            @Override
            public void onError(int errCode, String errMsg, @Nullable DownRep rep) {
                if (callback != null) {
                    callback.onError(errCode, errMsg, sourceUrl);
                }
            }

            @Override
            public void onNext(@Nullable DownRep rep) {
                if (callback != null) {
                    if (rep == null) {
                        callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                BoxError.BOX_RESPONSE_NULL.getErrorMsg(), sourceUrl);
                    } else {
                        if (rep.isDownFormBox()) {
                            callback.onNext(rep.getUrl());
                        } else {
                            callback.onError(BoxError.BOX_DISABLE.getErrorCode(),
                                    BoxError.BOX_DISABLE.getErrorMsg(), sourceUrl);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds upload headers from the request, puts their JSON text under "headList", and uploads
     * filePath to "/api/v2/box/upload" through server type "SB103013". A parsed reply is passed on
     * only when both checkStatus() and checkCode() pass. Otherwise its code and description are
     * reported with the reply attached, and a null parse gives BOX_RESPONSE_NULL.
     */
    @Override
    public void uploadToBox(@NonNull UploadReq req, String filePath, final Callback<UploadRep> callback) {
        if (isBoxEnable()) {
            // Request fields are added on top of the default header set. A JSONException stops the
            // remaining headers from being added, but the upload still goes ahead with the headers
            // already set.
            JSONObject headers = createHeadLine();
            try {
                headers.put("AppId", req.getAppId());
                if (!TextUtils.isEmpty(req.getMd5())) {
                    headers.put("ZalneRex-MD5", req.getMd5());
                }
                headers.put("Type", req.getType());
                // Tag always has a value, with empty falling back to "unKnow"; ZalneRex-MD5 and
                // Folder are left out when empty.
                if (!TextUtils.isEmpty(req.getTag())) {
                    headers.put("Tag", req.getTag());
                } else {
                    headers.put("Tag", "unKnow");
                }
                if (!TextUtils.isEmpty(req.getFolder())) {
                    headers.put("Folder", req.getFolder());
                }
                headers.put("SyncWaitTime", req.getSyncWaitTime());
                headers.put("SyncType", req.getSyncType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject object = new JSONObject();
            try {
                // The headers travel as a JSON string inside the JSON body, not as a nested
                // object.
                object.put("headList", headers.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            upload("SB103013", "/api/v2/box/upload", filePath, object.toString(), new XmCallback<String>() {
                @Override
                public void onNext(String result) {
                    XHLog.i(TAG, "上传文件到文件盒子成功:%s", result);
                    if (callback != null) {
                        UploadRep rep = XmJsonUtil.parseJson(result, UploadRep.class);
                        if (rep == null) {
                            callback.onError(BoxError.BOX_RESPONSE_NULL.getErrorCode(),
                                    BoxError.BOX_RESPONSE_NULL.getErrorMsg(), null);
                        } else {
                            if (rep.checkStatus()) {
                                if (rep.checkCode()) {
                                    callback.onNext(rep);
                                } else {
                                    callback.onError(rep.getCode(), rep.getCodeDesc(), rep);
                                }
                            } else {
                                callback.onError(rep.getCode(), rep.getCodeDesc(), rep);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    XHLog.e(TAG, "上传文件到文件盒子失败:%s(%s)", errMsg, errCode);
                    if (callback != null) {
                        callback.onError(errCode, errMsg, null);
                    }
                }

                @Override
                public void onCompleted() {

                }

            });
        } else {
            // With the box disabled no upload is attempted, and the callback gets BOX_DISABLE with
            // a null response.
            XHLog.e(TAG, "当前文件盒子不可用 直接返回原始地址");
            if (callback != null) {
                callback.onError(BoxError.BOX_DISABLE.getErrorCode(), BoxError.BOX_DISABLE.getErrorMsg(), null);
            }
        }
    }
}
