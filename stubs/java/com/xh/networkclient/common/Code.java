/*
 * Stand-in for com.xh.networkclient.common.Code of the network client library: the client's own
 * error codes (baseCode + a number).
 */
package com.xh.networkclient.common;

public enum Code {
    CODE_FS_FAIL(CommonUtils.baseCode + 4003, "文件服务器返回失败");

    private final int value;
    final String description;

    Code(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }
}
