/*
 * Stand-in for com.xh.networkclient.common.Task of the network client library: a registered task,
 * looked up by its id (CommonUtils.getTask) by the handler that serves it.
 */
package com.xh.networkclient.common;

import com.xh.networkclient.NetworkCallback;

public class Task {

    public TaskType type;
    public NetworkCallback callbacks;

    public Task(TaskType type, NetworkCallback callbacks) {
        this.type = type;
        this.callbacks = callbacks;
    }
}
