/*
 * Category record with an id, a name and an order. Gson's SerializedName maps the fields from the
 * JSON keys tr_sort_id, tr_sort_name and tr_sort_ord, and the record is written to the "Type"
 * table. The row keys reuse those JSON key names rather than the field names.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.velrotro.commons.db.IDBEntity;
import com.velrotro.commons.db.annotation.PrimaryKey;

public class Type implements IDBEntity {
	/**
	 * trSortId is the annotated key column and is a String.
	 */
	@PrimaryKey
	@SerializedName("tr_sort_id")
	private String trSortId;
	@SerializedName("tr_sort_name")
	private String trSortName;
	@SerializedName("tr_sort_ord")
	private String trSortOrd;

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		// Only the id and name go into the row. trSortOrd is parsed from JSON but not written, so
		// it is absent after a database round trip.
		values.put("tr_sort_id", trSortId);
		values.put("tr_sort_name", trSortName);
		return values;
	}

	public String getTrSortId() {
		return trSortId;
	}

	public void setTrSortId(String trSortId) {
		this.trSortId = trSortId;
	}

	public String getTrSortName() {
		return trSortName;
	}

	public void setTrSortName(String trSortName) {
		this.trSortName = trSortName;
	}
	

	public String getTrSortOrd() {
		return trSortOrd;
	}

	public void setTrSortOrd(String trSortOrd) {
		this.trSortOrd = trSortOrd;
	}

	@Override
	public String getTableName() {
		return "Type";
	}
}
