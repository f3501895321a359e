/*
 * A class row stored through the database layer, made of a string id marked as the primary key and
 * a class name. The public constants supply the table name and column names used by
 * getContentValues and getTableName.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.velrotro.commons.db.IDBEntity;
import com.velrotro.commons.db.annotation.PrimaryKey;

public class StudentClass implements IDBEntity{
    /**
     * The same constants feed getTableName and the ContentValues keys, so a query built from them
     * matches what this entity writes.
     */
    public final static String TABLE_NAME = "StudentClass";
    public final static String CLASS_ID = "iClassId";
    public final static String CLASS_NAME = "sClassName";

    /**
     * A String primary key despite its i prefix.
     */
    @PrimaryKey
    private String iClassId;//班级id
    private String sClassName;//班级名字


    /**
     * The only constructor requires both values; there is no no-argument constructor.
     */
    public StudentClass(String iClassId, String sClassName) {
        this.iClassId = iClassId;
        this.sClassName = sClassName;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues c = new ContentValues();
        c.put(CLASS_ID, iClassId);
        c.put(CLASS_NAME, sClassName);
        return c;
    }

    public String getiClassId() {
        return iClassId;
    }

    public void setiClassId(String iClassId) {
        this.iClassId = iClassId;
    }

    public String getsClassName() {
        return sClassName;
    }

    public void setsClassName(String sClassName) {
        this.sClassName = sClassName;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
