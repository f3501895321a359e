/*
 * Keeps process-wide static state. An atomic counter hands out task ids, and a concurrent map
 * links each task id to its running OkHttp Call, so stop can cancel it from any thread. stop can
 * only find a task after putCall has registered it; removeCall drops the entry without cancelling.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import com.xh.xhcore.common.upload.XHTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

/**
 * 任务 id 的分配、正在进行的请求的登记和停止，以及错误信息的格式。
 */
public class XHRequestUtil {

    private static final AtomicInteger TASK_ID = new AtomicInteger(0);
    private static final Map<Integer, Call> RUNNING_CALLS = new ConcurrentHashMap<>();

    /**
     * 新的任务 id，从 1 开始递增。
     */
    public static int nextTaskId() {
        return TASK_ID.incrementAndGet();
    }

    /**
     * 登记任务当前的请求，供 stop 取消。
     */
    public static void putCall(int taskId, Call call) {
        RUNNING_CALLS.put(taskId, call);
    }

    public static void removeCall(int taskId) {
        RUNNING_CALLS.remove(taskId);
    }

    /**
     * 取消任务正在进行的请求：成功返回 0，没有这个任务返回 -1。取消后任务不再回调。
     */
    public static int stop(XHTask xhTask) {
        if (xhTask == null) {
            return -1;
        }
        // Removing before cancelling means a second stop on the same task finds nothing and
        // returns -1.
        Call call = RUNNING_CALLS.remove(xhTask.getXhTaskId());
        if (call == null) {
            return -1;
        }
        call.cancel();
        return 0;
    }

    /**
     * 带错误码的错误信息，如 "上传文件失败(107000500)"。
     */
    public static String getErrorMsg(int code, String msg) {
        // The code is simply appended in parentheses, e.g. code 500 and msg "x" give "x(500)".
        return msg + "(" + code + ")";
    }
}
