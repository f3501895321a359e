package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * Posted on EventBus when the server reports a lost session; the receiving screen shows msg.
 */
public class ErroMessageEvent {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
