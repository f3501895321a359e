/*
 * Base for data-access objects that write to one SQLite database fetched from DBManager at
 * construction. A subclass supplies its table-creation SQL. Each write runs in a transaction while
 * holding a lock on the database object. DAOs for the same file share one cached object, so their
 * writes run one at a time. If the database cannot be obtained, the error is printed and
 * sqLiteDatabase stays null. Write calls then return false or -1.
 */
package com.velrotro.commons.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.commons.db.DBManager;
import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.IDBEntity;

import java.io.IOException;
import java.util.List;

public abstract class BaseDao {
	/**
	 * This field is static, so all subclasses share one value, and each constructor overwrites it
	 * with its own getCreateSQL() result.
	 */
	public static String SQL_CREATE_TABLE;
	/**
	 * This is null when opening failed, and every write method checks for that before locking on
	 * it.
	 */
	protected SQLiteDatabase sqLiteDatabase;

	/**
	 * The order is the existence check, then storing the create SQL, then fetching the shared
	 * database.
	 */
	public BaseDao(Context context, String dbName, String path, DBType dbtype) {
		if (isDbExist(path, dbName)) {
			SQL_CREATE_TABLE = getCreateSQL();
			sqLiteDatabase = DBManager.getInstance().getSQLiteDatabase(context,dbName,path, dbtype);
		} else {
			try {
				// The exception is thrown and caught in place, so the constructor only prints a
				// trace and the DAO is left without a database.
				throw new IOException("db file is not exist");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This also catches failures from opening, so construction never throws and the field stays
	 * null instead.
	 */
	public BaseDao(Context context, String dbName, String path,
			DBType dbtype, boolean bBackUp) {
		if (isDbExist(path, dbName, bBackUp)) {
			SQL_CREATE_TABLE = getCreateSQL();
			try {
				sqLiteDatabase = DBManager.getInstance().getSQLiteDatabase(context,dbName,path, dbtype);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				throw new IOException("db file is not exist");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isDbExist(String path, String dbName) {
		return isDbExist(path, dbName, true);
	}
	
	/**
	 * The base check returns true, and a subclass may override it to block opening.
	 */
	public boolean isDbExist(String path, String dbName, boolean bBackUp) {
		return true;
	}
	
	public abstract String getCreateSQL();
	
	public boolean insertOrUpdate(IDBEntity iDBEntity) {
		if (iDBEntity == null){
			return false;
		}
		if (sqLiteDatabase == null) {
			return false;
		}
        synchronized (sqLiteDatabase)
        {
            sqLiteDatabase.beginTransaction();
            long rowId;
            try {
                // CONFLICT_REPLACE removes a row that clashes on a unique key before inserting, so
                // an existing key is replaced. The call returns -1 on failure, which becomes
                // false.
                rowId = sqLiteDatabase.insertWithOnConflict(iDBEntity.getTableName(),null, iDBEntity.getContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                // If the insert throws, the transaction ends without being marked successful, so
                // it rolls back and the exception propagates.
                sqLiteDatabase.endTransaction();
            }
            return rowId != -1;
        }
	}

	
	/**
	 * All rows go in one transaction. The per-row results are not checked, so true means the batch
	 * was committed.
	 */
	public boolean insertOrUpdate(List<? extends IDBEntity> iDBEntity) {
		if (iDBEntity == null || iDBEntity.size() == 0){
			return false;
		}
		if (sqLiteDatabase == null) {
			return false;
		}
        synchronized (sqLiteDatabase)
        {
            sqLiteDatabase.beginTransaction();
            try {
                for (IDBEntity iDBEntity2 : iDBEntity) {
                	sqLiteDatabase.insertWithOnConflict(iDBEntity2.getTableName(),null, iDBEntity2.getContentValues(),
                            SQLiteDatabase.CONFLICT_REPLACE);
				}
                
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
            return true;
        }
	}

	
	/**
	 * The method returns the number of rows changed, or -1 when values is null or there is no
	 * database.
	 */
	public synchronized int update(String tableName,ContentValues values,String where,String[] args)
	{
		if (values == null){
			return -1;
		}
		if (sqLiteDatabase == null) {
			return -1;
		}
        synchronized (sqLiteDatabase)
        {
            sqLiteDatabase.beginTransaction();
            int updateNum;
            try {
                updateNum =  sqLiteDatabase.update(tableName, values, where, args);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
            return updateNum;
        }
	}

	
	/**
	 * The count of deleted rows is discarded, so false comes only from a missing database.
	 */
	public synchronized boolean delete(String tableName,String where,String[] args)
	{
		if (sqLiteDatabase == null) {
			return false;
		}
        synchronized (sqLiteDatabase) {
            sqLiteDatabase.beginTransaction();
            try {
                sqLiteDatabase.delete(tableName, where, args);
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
            return true;
        }
	}
	
	
}
