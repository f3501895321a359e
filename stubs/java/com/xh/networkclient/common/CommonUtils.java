/*
 * Stand-in for com.xh.networkclient.common.CommonUtils of the network client library: the success
 * codes and the table of registered tasks, by id.
 */
package com.xh.networkclient.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonUtils {

    /**
     * Success code of a task event; a failed HTTP status s is reported as baseCode + s.
     */
    public static final int baseCode = 107000000;

    /**
     * Status with which the file server reports success.
     */
    public static final int fsSuccessCode = 1000;

    private static final Map<Integer, Task> TASKS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Registers the task and returns its id (> 0).
     */
    public static int addTask(Task task) {
        int taskId = NEXT_ID.getAndIncrement();
        TASKS.put(taskId, task);
        return taskId;
    }

    public static void removeTask(int taskId) {
        TASKS.remove(taskId);
    }

    public static Task getTask(int taskId) {
        return TASKS.get(taskId);
    }

    public static String getDesByCode(Code code) {
        return code.description;
    }
}
