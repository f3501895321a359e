/*
 * Stores one grade row, with an id, a name and an order value, all kept as strings. The Gson
 * SerializedName keys and the ContentValues column names are the same three strings.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.velrotro.commons.db.IDBEntity;
import com.velrotro.commons.db.annotation.PrimaryKey;

/**
 * 年级
 */
public class Grade implements IDBEntity{

    /**
     * The id is the primary key and is read from the JSON key tr_nj_id.
     */
    @PrimaryKey
    @SerializedName("tr_nj_id")
    private String trNjId;
    @SerializedName("tr_nj_name")
    private String trNjName;
    @SerializedName("tr_nj_ord")
    private String trNjOrd;

    @Override
    public ContentValues getContentValues() {
        // Column names repeat the JSON keys, so a parsed Grade maps straight into the Grade table
        // without renaming.
        ContentValues c = new ContentValues();
        c.put("tr_nj_id",       trNjId);
        c.put("tr_nj_name",     trNjName);
        c.put("tr_nj_ord",      trNjOrd);
        return c;
    }

    public String getTrNjId() {
        return trNjId;
    }

    public void setTrNjId(String trNjId) {
        this.trNjId = trNjId;
    }

    public String getTrNjName() {
        return trNjName;
    }

    public void setTrNjName(String trNjName) {
        this.trNjName = trNjName;
    }

    public String getTrNjOrd() {
        return trNjOrd;
    }

    public void setTrNjOrd(String trNjOrd) {
        this.trNjOrd = trNjOrd;
    }

    @Override
    public String getTableName() {
        // A fixed table name; it must match the table the database layer creates for this entity.
        return "Grade";
    }
}
