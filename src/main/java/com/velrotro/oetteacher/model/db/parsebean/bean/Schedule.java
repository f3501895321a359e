/*
 * A serializable bean for one schedule entry that combines a student's basic details, the
 * student's class and the practice state. It holds four ints and six strings, and it only stores
 * and returns values, without any logic.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/**
 * 排期表
 */
public class Schedule implements Serializable {
    //--学生基本信息
    private int iStuId;
    private String sStuName;
    private String sStuSex;
    private String sSelfPhone;
    private String sGrade;


    //--班级信息
    private String sClassName;
    private String sClassId;


    //---练习信息
    private int iDoState;//完成状态
    private int iState;  //排期状态

    /**
     * Defaults to 0 until set.
     */
    private int iRequestId;//练习请求ID




    /**
     * Most accessors here capitalise the letter after get/set (getSClassId), but the request id
     * uses the lower-case form (getiRequestId), so callers must use each name exactly.
     */
    public String getSClassId() {
        return sClassId;
    }

    public void setSClassId(String sClassId) {
        this.sClassId = sClassId;
    }

    public String getSClassName() {
        return sClassName;
    }

    public void setSClassName(String sClassName) {
        this.sClassName = sClassName;
    }
    public int getIStuId() {
        return iStuId;
    }

    public void setIStuId(int iStuId) {
        this.iStuId = iStuId;
    }

    public String getSStuName() {
        return sStuName;
    }

    public void setSStuName(String sStuName) {
        this.sStuName = sStuName;
    }

    public String getSStuSex() {
        return sStuSex;
    }

    public void setSStuSex(String sStuSex) {
        this.sStuSex = sStuSex;
    }

    public String getSSelfPhone() {
        return sSelfPhone;
    }

    public void setSSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    public String getSGrade() {
        return sGrade;
    }

    public void setSGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public int getIDoState() {
        return iDoState;
    }

    public void setIDoState(int iDoState) {
        this.iDoState = iDoState;
    }

    public int getIState() {
        return iState;
    }

    public void setIState(int iState) {
        this.iState = iState;
    }

    /**
     * The request id is the one accessor whose name keeps the lower-case letter after get/set.
     */
    public int getiRequestId() {
        return iRequestId;
    }

    public void setiRequestId(int iRequestId) {
        this.iRequestId = iRequestId;
    }
}
