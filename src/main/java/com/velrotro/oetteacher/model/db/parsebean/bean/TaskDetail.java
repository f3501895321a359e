/*
 * Holds one homework assignment and turns it into a row for the "TaskDetail" table through the
 * IDBEntity methods getContentValues and getTableName. The getters and setters fill and read the
 * fields. getContentValues copies all ten fields under keys spelled exactly like the field names,
 * so renaming a column means changing both the field and its key string. sTaskId carries the
 * PrimaryKey annotation.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.velrotro.commons.db.IDBEntity;
import com.velrotro.commons.db.annotation.PrimaryKey;

public class TaskDetail implements IDBEntity {
    /**
     * sTaskId is the annotated key column. GetTaskListOutput uses the same field name with the
     * same annotation and returns the same table name.
     */
    @PrimaryKey
    private String sTaskId;//作业ID
    private int iCoId;
    private int iBookId;//教材id
    private int iType;//作业类型
    private int iTchId;//教师id
    private String sQuestStr;//推送习题
    private int iState;//状态
    /**
     * iCreateTime and iEndTime are 32-bit ints, so whatever time unit they carry must fit in an
     * int.
     */
    private int iCreateTime;//布置时间
    private int iEndTime;//收起时间
    private String aClassId;

    @Override
    public ContentValues getContentValues() {
        // Each key matches its field name. A null sTaskId, sQuestStr or aClassId is put as a null
        // value, and unset int fields are written as 0.
        ContentValues values = new ContentValues();
        values.put("sTaskId", sTaskId);
        values.put("iCoId", iCoId);
        values.put("iBookId", iBookId);
        values.put("iType", iType);
        values.put("iTchId", iTchId);
        values.put("sQuestStr", sQuestStr);
        values.put("iState", iState);
        values.put("iCreateTime", iCreateTime);
        values.put("iEndTime", iEndTime);
        // aClassId is a single String here, while ShowOutput carries aClassId as a List of
        // Strings.
        values.put("aClassId", aClassId);
        return values;
    }


    public String getsTaskId() {
        return sTaskId;
    }

    public void setsTaskId(String sTaskId) {
        this.sTaskId = sTaskId;
    }

    public int getiCoId() {
        return iCoId;
    }

    public void setiCoId(int iCoId) {
        this.iCoId = iCoId;
    }

    public int getiBookId() {
        return iBookId;
    }

    public void setiBookId(int iBookId) {
        this.iBookId = iBookId;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getiTchId() {
        return iTchId;
    }

    public void setiTchId(int iTchId) {
        this.iTchId = iTchId;
    }

    public String getsQuestStr() {
        return sQuestStr;
    }

    public void setsQuestStr(String sQuestStr) {
        this.sQuestStr = sQuestStr;
    }

    public int getiState() {
        return iState;
    }

    public void setiState(int iState) {
        this.iState = iState;
    }

    public int getiCreateTime() {
        return iCreateTime;
    }

    public void setiCreateTime(int iCreateTime) {
        this.iCreateTime = iCreateTime;
    }

    public int getiEndTime() {
        return iEndTime;
    }

    public void setiEndTime(int iEndTime) {
        this.iEndTime = iEndTime;
    }

    public String getaClassId() {
        return aClassId;
    }

    public void setaClassId(String aClassId) {
        this.aClassId = aClassId;
    }

    @Override
    public String getTableName() {
        // Returns the same name as GetTaskListOutput.getTableName, so both classes name the same
        // table.
        return "TaskDetail";
    }
}
