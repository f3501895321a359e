/*
 * Turns OkHttp outcomes into one onEvent report to a NetworkCallback keyed by task id. On a
 * response it stores the HTTP code and headers, reads the body only when the code counts as
 * successful, runs the beforeCallOnEvent hook, and then callOnEvent maps the code to a business
 * code. A transport failure goes through sendIOException, which picks a code by exception type and
 * reports through the same callOnEvent. The fields hold the state of a single request, and a
 * non-success fileServerStatus replaces the result with a file-server failure code.
 */
package com.xh.xhcore.common.http.strategy.xh.callback;

import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.common.Code;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.XHErrorCodeUtil;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseCallback;
import com.xh.xhcore.common.http.strategy.okhttp.request.RequestOkHttp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

/********************************************************************
                用户请求回调
***********************************************************************/

public class XHBaseRequestCallbackInC extends BaseCallback {

    protected int id;
    //回调内容
    protected String description = "";
    protected String responseBodyString = "";
    protected Headers responseHeaders;//响应内容头
    protected int code;//请求返回code，错误码
    /**
     * Nothing in this class changes it, and if a different value is set elsewhere, callOnEvent
     * reports CODE_FS_FAIL whatever the HTTP code was.
     */
    protected int fileServerStatus = CommonUtils.fsSuccessCode;//文件服务器返回状态
    protected NetworkCallback networkCallback;


    public XHBaseRequestCallbackInC(int taskId, NetworkCallback uiCallback) {
        this.networkCallback = uiCallback;
        this.id = taskId;
    }

    public int getId() {
        return id;
    }

    /**
     * 网络环境异常，未请求到服务器
     */
    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        sendIOException(e);
    }


    /**
     * 请求后获取相应内容，进行解析判断是否请求成功，并回调上层
     */
    @Override
    public final void onResponse(Call call, Response response) throws
            IOException {
        super.onResponse(call, response);
        initFromResponse(response);
        // A failing status skips both the body and the hook, so onEvent gets an empty
        // responseBodyString along with the failure description.
        if (isResponseSuccessful()) {
            try {
                // 处理body
                readResponseBodyContent(response);
            } catch (IOException e) {
                LogUtils.logStackTraceStringError("[readResponseBodyContent] stackTrace ", e);
                // The return keeps callOnEvent below from sending a second onEvent, since
                // sendIOException has already reported.
                sendIOException(e);
                return;
            }
            // Subclass hook that runs after the body string is available and before the result is
            // reported.
            beforeCallOnEvent();
        }
        callOnEvent();
    }

    protected void beforeCallOnEvent() {

    }

    /**
     * 读body
     */
    protected void readResponseBodyContent(Response response) throws IOException {
        if (response.body() != null) {
            // string() consumes the body stream, so it can be read only once per response.
            responseBodyString = response.body().string();
        }
    }


    /**
     * 封装相应头和code
     */
    private void initFromResponse(Response response) {
        code = response.code();//这个属于http Code
        responseHeaders = response.headers();
        if (isResponseSuccessful()) {
            description = "请求响应成功";
        } else {
            description = "请求响应失败";
        }
    }

    /**
     * 请求返回code进行解析并转发到上层
     */
    private void callOnEvent() {

        int callOnEventCode = 0;
        // This overrides the HTTP code, so a 200 response still comes out as CODE_FS_FAIL when the
        // file server status is not success.
        if (fileServerStatus != CommonUtils.fsSuccessCode) {
            code = Code.CODE_FS_FAIL.getValue();
            description = CommonUtils.getDesByCode(Code.CODE_FS_FAIL);
            LogUtils.e("file server return fail ");
        }
        // The code here is either the HTTP code, the file-server code or a code set by
        // sendIOException, all mapped the same way.
        callOnEventCode = responseCodeToBusinessCode();

        LogUtils.d("calling onEvent id = " + getId() + " callOnEventCode = " + callOnEventCode +
                " description = " + description + " responseBodyString = " + responseBodyString);
        networkCallback.onEvent(getId(), callOnEventCode, description, responseBodyString);

    }


    /**
     * http code转description
     */
    private String codeToDescription(int httpCode) {
        String description = "Unknown error";//没找到描述
        if (httpCode < 1000) {
            if (HttpConst.httpCodeToDescription.containsKey(httpCode)) {
                description = HttpConst.httpCodeToDescription.get(httpCode);
            }
        }
        return description;
    }

    /**
     * 针对请求异常，判断是超时、地址不可达还是其他错误，做出相应判断 返回给上层
     *
     * @param e IOException
     */
    private void sendIOException(IOException e) {
        if (e instanceof SocketTimeoutException) {
            //取消当前的请求
            getCall().cancel();
            BaseCallback baseCallback = new BaseCallback();
            // A synchronous GET to a fixed public host decides whether the timeout happened while
            // the network was reachable; if the probe also fails, execution falls through to the
            // generic code below.
            new RequestOkHttp().setMethod("GET")
                    .setUrl("http:\\www.baidu.com")
                    .setIsAsync(
                            false).setCallback(baseCallback).request();
            if (baseCallback.isResponseSuccessful()) {
                LogUtils.d(" baidu can connected");
                //地址可达 timeout
                code = 1015;
                description = XHErrorCodeUtil.getErrorMsgInfo(code, "timeout but baidu is connected");
                callOnEvent();
                return;
            }
        } else if (e instanceof UnknownHostException) {//地址不可达
            // An unknown host gets a fixed code, and its description comes from XHErrorCodeUtil's
            // map.
            code = 107000006;
            description = XHErrorCodeUtil.CODE_DESCRIPTION_MAP.get(code);
            callOnEvent();
            return;
        }

        //未知异常
        code = 107004002;
        description = "IOException class = " + e.getClass().getName() + " message = " + e
                .getMessage();
        callOnEvent();
    }


    /**
     * 计算得到业务code：小于baseCode时成功为baseCode，失败为code + baseCode
     */
    private int responseCodeToBusinessCode() {
        int result = 0;
        // Example, writing baseCode as B: a code below B that isResponseSuccessful accepts becomes
        // B, a failing 404 becomes 404 + B, and a code already at or above B is passed through
        // unchanged.
        if (code < CommonUtils.baseCode) {
            if (isResponseSuccessful(code)) {
                result = CommonUtils.baseCode;
            } else {
                result = code + CommonUtils.baseCode;
            }
        } else {
            //处理总返回错误码
            result = code;
        }
        return result;
    }

    protected String getMd5FromResponseHeader() {
        // responseHeaders stays null until a response arrives, and Headers.get returns null when
        // the header is absent.
        return responseHeaders.get("Content-MD5");
    }

    protected String getContentEncodingFromResponseHeader() {
        return responseHeaders.get("Content-Encoding");
    }
}
