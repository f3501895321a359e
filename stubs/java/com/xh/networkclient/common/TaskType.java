/*
 * Stand-in for com.xh.networkclient.common.TaskType of the network client library: the kind of a
 * registered task.
 */
package com.xh.networkclient.common;

public enum TaskType {
    TASK_HTTP_REQUEST,
    TASK_HTTP_DOWNLOAD,
    TASK_HTTP_UPLOAD
}
