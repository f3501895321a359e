/*
 * Abstract base whose constructor takes a database but stores nothing.
 */
package com.velrotro.oetteacher.model.greeddao;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

     public BaseDao(SQLiteDatabase sqLiteDatabase){
    }

}
