/*
 * Defines the network library's error codes and a table that maps each code to a user-facing
 * message. getErrorCode sorts an IOException into host unreachable, timeout or other, and
 * getErrorMsgInfo turns a code into text, falling back to a caller-supplied message. The table
 * also holds some codes derived from HTTP status codes, such as 107000404 and 107000500.
 */
package com.xh.xhcore.common.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络库的错误码及其说明。成功为 CommonUtils.baseCode（107000000），http 错误为 107000000 + http code。
 */
public class XHErrorCodeUtil {

    /**
     * 地址不可达：域名解析失败或连接不上
     */
    public static final int CODE_HOST_UNREACHABLE = 107000006;
    /**
     * 请求超时
     */
    public static final int CODE_TIMEOUT = 107004001;
    /**
     * 其他网络异常
     */
    public static final int CODE_IO_EXCEPTION = 107004002;
    /**
     * OSS 上传失败
     */
    public static final int CODE_OSS_FAIL = 107003000;
    /**
     * 没有网络连接
     */
    public static final int CODE_NO_NETWORK = -108000001;

    /**
     * Filled once in the static block and read by getErrorMsgInfo; it holds both the library's own
     * codes and some codes derived from HTTP status codes.
     */
    public static final Map<Integer, String> CODE_DESCRIPTION_MAP = new HashMap<>();

    static {
        CODE_DESCRIPTION_MAP.put(CODE_HOST_UNREACHABLE, "网络地址不可达，请检查网络");
        CODE_DESCRIPTION_MAP.put(CODE_TIMEOUT, "请求超时，请稍后重试");
        CODE_DESCRIPTION_MAP.put(CODE_IO_EXCEPTION, "网络请求异常，请稍后重试");
        CODE_DESCRIPTION_MAP.put(CODE_OSS_FAIL, "上传文件失败");
        CODE_DESCRIPTION_MAP.put(CODE_NO_NETWORK, "没有网络连接，请连接网络！");
        CODE_DESCRIPTION_MAP.put(1015, "服务器响应超时，请稍后重试");
        CODE_DESCRIPTION_MAP.put(107000404, "请求的地址不存在");
        CODE_DESCRIPTION_MAP.put(107000500, "服务器发生错误");
        CODE_DESCRIPTION_MAP.put(107000509, "下载人数太多,排队中,请稍后");
    }

    /**
     * 已知错误码的说明，未知时返回 defaultMsg。
     */
    public static String getErrorMsgInfo(int code, String defaultMsg) {
        // A code missing from the table, such as a 403-derived code, returns defaultMsg unchanged.
        String msg = CODE_DESCRIPTION_MAP.get(code);
        return msg == null ? defaultMsg : msg;
    }

    /**
     * 网络异常对应的错误码：地址不可达（域名解析失败、连接被拒绝）为 107000006，超时为 107004001，
     * 其他为 107004002。
     */
    public static int getErrorCode(IOException e) {
        // Host failures are checked first, so DNS failures, refused connections and missing routes
        // all give 107000006.
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoRouteToHostException) {
            return CODE_HOST_UNREACHABLE;
        }
        // SocketTimeoutException is a subclass of InterruptedIOException, so read and connect
        // timeouts land here as 107004001.
        if (e instanceof InterruptedIOException) {
            return CODE_TIMEOUT;
        }
        // Every other IOException, for example an SSLException, gives 107004002.
        return CODE_IO_EXCEPTION;
    }
}
