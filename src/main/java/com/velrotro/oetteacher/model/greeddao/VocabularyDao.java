/*
 * Records question ids per book in a table named Vocabulary plus the book id, creating that table
 * on the first insert.
 */
package com.velrotro.oetteacher.model.greeddao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class VocabularyDao  {
    private SQLiteDatabase sqLiteDatabase;
    public VocabularyDao(SQLiteDatabase sqLiteDatabase){
        this.sqLiteDatabase=sqLiteDatabase;
    }


    /**
     * 创建一个新的表
     *
     * @param tableName
     */
    private void createTable(int tableName) {
        String sql_vocabulary = "CREATE TABLE IF NOT EXISTS " + getVocabularyTableName(tableName) + " (questionId integer primary key)";
        sqLiteDatabase.execSQL(sql_vocabulary);
    }

    private String getVocabularyTableName(int bookId) {
        return "Vocabulary" + bookId;
    }

    public void insertQuestion(int bookId, int questionId) {
        if (sqLiteDatabase == null) {
            return;
        }
        // Table creation runs outside the lock. IF NOT EXISTS makes repeats harmless, and bookId 7
        // uses the table Vocabulary7.
        createTable(bookId);
        //线程同步
        synchronized (sqLiteDatabase) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("questionId", questionId);
            try {
                // questionId is the primary key, so a duplicate fails. SQLiteDatabase.insert
                // reports that by returning -1, which is ignored here, rather than by throwing.
                sqLiteDatabase.insert("Vocabulary" + bookId, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
