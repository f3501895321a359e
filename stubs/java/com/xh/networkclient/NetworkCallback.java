/*
 * Stand-in for com.xh.networkclient.NetworkCallback of the network client library (not served by
 * any registry): the events of one request, download or upload. onEvent is the last event of a
 * task; its code is CommonUtils.baseCode on success.
 */
package com.xh.networkclient;

public interface NetworkCallback {

    void onEvent(int requestType, int eventType, String msg, String extra);

    void onRecvDate(int requestType, byte[] data, int len, String extra);

    void onProgress(int finish, double total, double speed, String extra);
}
