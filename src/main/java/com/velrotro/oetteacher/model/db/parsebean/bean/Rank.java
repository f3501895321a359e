/*
 * A serializable bean for one ranking entry, holding four int values and five strings. It also
 * offers a public constant for each of its nine fields, whose value is the field's name. Nothing
 * in the class reads these constants; they give other code fixed keys that match the field names.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

public class Rank implements Serializable {
    private int iStuId;
    private int iNum;
    private int iScore;
    private int no;
    private String sClassId;
    private String sUserName;
    private String sSchoolName;
    private String sGrade;
    private String sClassName;


    /**
     * Each constant's value is exactly the name of one field, so renaming a field without changing
     * its constant would make the two disagree.
     */
    public static final String I_STU_ID="iStuId";
    public static final String I_NUM="iNum";
    public static final String I_SCORE="iScore";
    public static final String NO="no";

    public static final String S_CLASS_ID="sClassId";
    public static final String S_USER_NAME="sUserName";
    public static final String S_SCHOOL_NAME="sSchoolName";
    public static final String S_GRADE="sGrade";
    public static final String S_CLASS_NAME="sClassName";



    /**
     * Accessors keep the letter after get/set in lower case (getiStuId, getsClassId), which
     * differs from the capitalised style used by several sibling beans.
     */
    public int getiStuId() {
        return iStuId;
    }

    public void setiStuId(int iStuId) {
        this.iStuId = iStuId;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public int getiScore() {
        return iScore;
    }

    public void setiScore(int iScore) {
        this.iScore = iScore;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getsClassId() {
        return sClassId;
    }

    public void setsClassId(String sClassId) {
        this.sClassId = sClassId;
    }


    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsSchoolName() {
        return sSchoolName;
    }

    public void setsSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    public String getsGrade() {
        return sGrade;
    }

    public void setsGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public String getsClassName() {
        return sClassName;
    }

    public void setsClassName(String sClassName) {
        this.sClassName = sClassName;
    }
}
