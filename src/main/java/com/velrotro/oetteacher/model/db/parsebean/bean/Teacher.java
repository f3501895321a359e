/*
 * Plain holder of a teacher's user id, name, sex, portrait and phone, all as Strings, with no
 * database or serialization interface. Each field has two accessor pairs, such as getiUserId and
 * getIUserId, that read and write the same field. Either spelling can be used, and a change made
 * through one is seen through the other.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

public class Teacher {
    /**
     * iUserId is a String despite its i prefix, while LoginOutput.iUserId is an int, so comparing
     * the two needs a conversion.
     */
    private String iUserId;

    private String sUserName;//用户名称
    private String sUserSex;//用户性别1:男;2:女
    private String sPortrait;
    private String sSelfPhone;//手机号码

    public String getiUserId() {
        return iUserId;
    }

    public void setiUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsUserSex() {
        return sUserSex;
    }

    public void setsUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getsPortrait() {
        return sPortrait;
    }

    public void setsPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }

    public String getsSelfPhone() {
        return sSelfPhone;
    }

    public void setsSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    /**
     * The accessors from here down repeat the ones above under capitalized names and touch the
     * same fields. If a field is renamed, both sets must be kept in step.
     */
    public String getIUserId() {
        return iUserId;
    }

    public void setIUserId(String iUserId) {
        this.iUserId = iUserId;
    }

    public String getSUserName() {
        return sUserName;
    }

    public void setSUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getSUserSex() {
        return sUserSex;
    }

    public void setSUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getSPortrait() {
        return sPortrait;
    }

    public void setSPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }

    public String getSSelfPhone() {
        return sSelfPhone;
    }

    public void setSSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }
}
