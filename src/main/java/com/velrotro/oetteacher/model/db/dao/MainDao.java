/*
 * Writes lists of entities into the per-user main database in one transaction, replacing rows that
 * conflict. An entity's inner object is saved first to its own table when it also implements
 * IDBEntity. The writes lock on the shared sqLiteDatabase.
 */
package com.velrotro.oetteacher.model.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.commons.db.DBType;
import com.velrotro.commons.db.IDBEntity;
import com.velrotro.commons.db.dao.BaseDao;
import com.velrotro.oetteacher.model.db.InnerClassIDBEntity;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;

import java.util.List;

public class MainDao extends BaseDao {

    public MainDao(Context context, int schoolId, int userId, String userAcc) {
        super(context, MainDBHelperBase.getDatabaseName(userAcc),
            MainDBHelperBase.getDatabasePath(schoolId, userId), DBType.main);
    }

    @Override
    public String getCreateSQL() {
        // Creates TestBean only when it is missing, so running this again on an existing database
        // changes nothing.
        return "create table if not exists TestBean(id integer primary key ,title varchar,path varchar,content varchar);";
    }

    /**
     * FuncDescription:插入或更新数据（包含的内部类对象所对应表中数据）
     */
    public boolean insertOrUpdateWithInnerClass(List<? extends InnerClassIDBEntity> iDBEntityList) {
        // Returns false for a null or empty list, or with no open database, before any transaction
        // starts.
        if (iDBEntityList == null || iDBEntityList.size() == 0) {
            return false;
        } else {
            if (sqLiteDatabase == null) {
                return false;
            }

            synchronized (sqLiteDatabase) {
                sqLiteDatabase.beginTransaction();
                try {

                for (InnerClassIDBEntity iDBEntity : iDBEntityList) {
                    // The inner object is only written when it implements IDBEntity. Other inner
                    // objects, including null, are skipped and only the outer entity is written.
                    if (iDBEntity.getInnerClass() instanceof IDBEntity) {
                        // CONFLICT_REPLACE deletes any row that clashes on a unique key and
                        // inserts the new values, so saving the same entity twice leaves one row.
                        sqLiteDatabase.insertWithOnConflict(((IDBEntity) iDBEntity.getInnerClass()).getTableName(), null,
                            ((IDBEntity) iDBEntity.getInnerClass()).getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    sqLiteDatabase.insertWithOnConflict(iDBEntity.getTableName(), null, iDBEntity.getContentValues(),
                        SQLiteDatabase.CONFLICT_REPLACE);
                }

                // If an exception leaves the loop, this is skipped, and endTransaction in finally
                // rolls back every row from this call.
                sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }

                // insertWithOnConflict reports a failed row by returning -1, which is not checked,
                // so true means the transaction committed.
                return true;
            }
        }
    }
}
