/*
 * A serializable bean for one student with an id, a name, a grade name, a phone number and an int
 * selection state. It only holds values.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

public class Student implements Serializable {
    private int iStuId;//学生id

    private String sStuName;//学生名字
    private String sGradeName;//年级
    private String sSelfPhone;//学生手机
    /**
     * A plain int that starts at 0; any meaning given to other values comes from the code that
     * sets it.
     */
    private int selectState;//选中状态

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

    public String getSGradeName() {
        return sGradeName;
    }

    public void setSGradeName(String sGradeName) {
        this.sGradeName = sGradeName;
    }

    public String getSSelfPhone() {
        return sSelfPhone;
    }

    public void setSSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
