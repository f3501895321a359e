/*
 * Adds getInnerClass to IDBEntity so one saved entity can carry a second object. MainDao also
 * stores that object in its own table when it is itself an IDBEntity.
 */
package com.velrotro.oetteacher.model.db;

import android.content.ContentValues;

import com.velrotro.commons.db.IDBEntity;

public interface InnerClassIDBEntity extends IDBEntity {

    /**
     * FuncDescription:获取内部类对象
     * <p>
     */
    Object getInnerClass();

    /**
     * FuncDescription:获取表名
     * <p>
     */
    @Override
    String getTableName();

    /**
     * FuncDescription:获取所包含的字段内容及字段值
     * <p>
     */
    @Override
    ContentValues getContentValues();

}
