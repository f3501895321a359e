/*
 * Plain Serializable bean for one feedback entry: the user and app codes, the submitted text, its
 * state, and the reply with its time. Both times are kept as strings, not parsed dates, and the
 * accessors pass values through unchanged.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/**
 * 描述:意见反馈 bean类
 */
public class FeedBack implements Serializable {

    private int iUserId;//用户ID
    private int iAppCode;//终端标识
    private String sContent;//意见反馈内容
    private String tCreateTime;//反馈时间
    private int iState;//状态
    private String sReplyContent;//回复内容
    private String tReplyTime;//回复时间

    /**
     * Leaves every field at its default: ints at 0 and strings at null.
     */
    public FeedBack() {
        super();
    }

    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public int getiAppCode() {
        return iAppCode;
    }

    public void setiAppCode(int iAppCode) {
        this.iAppCode = iAppCode;
    }

    public String getsContent() {
        return sContent;
    }

    public void setsContent(String sContent) {
        this.sContent = sContent;
    }

    public String gettCreateTime() {
        return tCreateTime;
    }

    public void settCreateTime(String tCreateTime) {
        this.tCreateTime = tCreateTime;
    }

    public int getiState() {
        return iState;
    }

    public void setiState(int iState) {
        this.iState = iState;
    }

    public String getsReplyContent() {
        return sReplyContent;
    }

    public void setsReplyContent(String sReplyContent) {
        this.sReplyContent = sReplyContent;
    }

    public String gettReplyTime() {
        return tReplyTime;
    }

    public void settReplyTime(String tReplyTime) {
        this.tReplyTime = tReplyTime;
    }
}
