/*
 * A serializable bean for one student's self-practice summary: the student's id, class name and
 * name, and two pairs of int values, iScore with iScoreAll and iNum with iNumAll. It has no logic
 * beyond accessors.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

public class SelfPractise implements Serializable {
    private int iStuId;//学生id
    private String sClassName;//班级名字
    private String sStuName;//学生名字

    /**
     * Each value is paired with an "All" counterpart; nothing here keeps the pair consistent, so
     * callers must set both.
     */
    private int iScore;
    private int iScoreAll;
    private int iNum;
    private int iNumAll;

    public int getIStuId() {
        return iStuId;
    }

    public void setIStuId(int iStuId) {
        this.iStuId = iStuId;
    }

    public String getSClassName() {
        return sClassName;
    }

    public void setSClassName(String sClassName) {
        this.sClassName = sClassName;
    }

    public String getSStuName() {
        return sStuName;
    }

    public void setSStuName(String sStuName) {
        this.sStuName = sStuName;
    }

    public int getIScore() {
        return iScore;
    }

    public void setIScore(int iScore) {
        this.iScore = iScore;
    }

    /**
     * The "All" and iNum accessors use a lower-case letter after get/set (getiScoreAll), while
     * getIScore is capitalised.
     */
    public int getiScoreAll() {
        return iScoreAll;
    }

    public void setiScoreAll(int iScoreAll) {
        this.iScoreAll = iScoreAll;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public int getiNumAll() {
        return iNumAll;
    }

    public void setiNumAll(int iNumAll) {
        this.iNumAll = iNumAll;
    }
}
