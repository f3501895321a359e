package com.velrotro.oetteacher.model;

import com.velrotro.utils.HttpEncapsulation;

/**
 * Carries a request's result to the main-thread handler of HttpEncapsulation: the caller's
 * callback and the reply text (or "code--message" on failure). When erro is set it is handed on
 * instead of msg.
 */
public class HttpBean {

    private HttpEncapsulation.IRequestCallBack callBack;
    private String msg;
    private Object erro;

    public HttpEncapsulation.IRequestCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(HttpEncapsulation.IRequestCallBack callBack) {
        this.callBack = callBack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getErro() {
        return erro;
    }
}
