/*
 * A row that supplies its table name and column values for insert-or-replace writes.
 */
package com.velrotro.commons.db;

import android.content.ContentValues;

public interface IDBEntity {
	ContentValues getContentValues();

	String getTableName();

}
