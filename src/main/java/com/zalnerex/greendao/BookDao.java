/*
 * Maps Book objects to and from the 13-column BOOK table, which has no primary key. createTable
 * and dropTable issue the DDL, bindValues copies an entity's fields into a prepared statement by
 * position, and the readEntity overloads copy a cursor row back by position. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must all line
 * up. The key methods all report no key, so rows are never found, cached or updated by key here.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK".
*/
public class BookDao extends AbstractDao<Book, Void> {

    /**
     * Bare table name; createTable and dropTable spell it out quoted as "BOOK" rather than reading
     * this constant.
     */
    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, so ordinal n is read from cursor column offset+n and
         * bound at statement index n+1. The false argument marks the property as not a primary
         * key, and none of the thirteen is one.
         */
        public final static Property IQBankId = new Property(0, int.class, "iQBankId", false, "I_QBANK_ID");
        public final static Property MBookIntro = new Property(1, String.class, "mBookIntro", false, "M_BOOK_INTRO");
        public final static Property SBookName = new Property(2, String.class, "sBookName", false, "S_BOOK_NAME");
        public final static Property SCoverUrl = new Property(3, String.class, "sCoverUrl", false, "S_COVER_URL");
        public final static Property SGradeName = new Property(4, String.class, "sGradeName", false, "S_GRADE_NAME");
        public final static Property SQBDownUrl = new Property(5, String.class, "sQBDownUrl", false, "S_QBDOWN_URL");
        public final static Property SQBUpdateUrl = new Property(6, String.class, "sQBUpdateUrl", false, "S_QBUPDATE_URL");
        public final static Property SQBVersion = new Property(7, String.class, "sQBVersion", false, "S_QBVERSION");
        public final static Property SSortName = new Property(8, String.class, "sSortName", false, "S_SORT_NAME");
        public final static Property SQBUpdateVersion = new Property(9, String.class, "sQBUpdateVersion", false, "S_QBUPDATE_VERSION");
        public final static Property IQBookSize = new Property(10, int.class, "iQBookSize", false, "I_QBOOK_SIZE");
        public final static Property SCourseName = new Property(11, String.class, "sCourseName", false, "S_COURSE_NAME");
        /**
         * Ordinal 12 is the last, giving 13 columns, and it matches the last column in createTable
         * and bind index 13.
         */
        public final static Property State = new Property(12, int.class, "state", false, "STATE");
    }


    /**
     * Builds the DAO with no session attached.
     */
    public BookDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its own cloned config so each session gets a
     * separate identity scope.
     */
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "BOOK", so
        // repeating it on an existing table does nothing; with false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; the three int fields become INTEGER NOT NULL, while
        // every String field is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" + //
                "\"I_QBANK_ID\" INTEGER NOT NULL ," + // 0: iQBankId
                "\"M_BOOK_INTRO\" TEXT," + // 1: mBookIntro
                "\"S_BOOK_NAME\" TEXT," + // 2: sBookName
                "\"S_COVER_URL\" TEXT," + // 3: sCoverUrl
                "\"S_GRADE_NAME\" TEXT," + // 4: sGradeName
                "\"S_QBDOWN_URL\" TEXT," + // 5: sQBDownUrl
                "\"S_QBUPDATE_URL\" TEXT," + // 6: sQBUpdateUrl
                "\"S_QBVERSION\" TEXT," + // 7: sQBVersion
                "\"S_SORT_NAME\" TEXT," + // 8: sSortName
                "\"S_QBUPDATE_VERSION\" TEXT," + // 9: sQBUpdateVersion
                "\"I_QBOOK_SIZE\" INTEGER NOT NULL ," + // 10: iQBookSize
                "\"S_COURSE_NAME\" TEXT," + // 11: sCourseName
                "\"STATE\" INTEGER NOT NULL );"); // 12: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example ifExists true yields DROP TABLE IF EXISTS "BOOK", which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Prepared statements are reused across entities, so clearing first makes any skipped
        // String bind NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Statement indexes are 1-based, so ordinal 0 goes to index 1.
        stmt.bindLong(1, entity.getIQBankId());
 
        String mBookIntro = entity.getMBookIntro();
        // A null String is not bound, so after clearBindings the column is written as NULL.
        if (mBookIntro != null) {
            stmt.bindString(2, mBookIntro);
        }
 
        String sBookName = entity.getSBookName();
        if (sBookName != null) {
            stmt.bindString(3, sBookName);
        }
 
        String sCoverUrl = entity.getSCoverUrl();
        if (sCoverUrl != null) {
            stmt.bindString(4, sCoverUrl);
        }
 
        String sGradeName = entity.getSGradeName();
        if (sGradeName != null) {
            stmt.bindString(5, sGradeName);
        }
 
        String sQBDownUrl = entity.getSQBDownUrl();
        if (sQBDownUrl != null) {
            stmt.bindString(6, sQBDownUrl);
        }
 
        String sQBUpdateUrl = entity.getSQBUpdateUrl();
        if (sQBUpdateUrl != null) {
            stmt.bindString(7, sQBUpdateUrl);
        }
 
        String sQBVersion = entity.getSQBVersion();
        if (sQBVersion != null) {
            stmt.bindString(8, sQBVersion);
        }
 
        String sSortName = entity.getSSortName();
        if (sSortName != null) {
            stmt.bindString(9, sSortName);
        }
 
        String sQBUpdateVersion = entity.getSQBUpdateVersion();
        if (sQBUpdateVersion != null) {
            stmt.bindString(10, sQBUpdateVersion);
        }
        // The int fields have no null check and are always bound; iQBookSize is ordinal 10, so
        // index 11.
        stmt.bindLong(11, entity.getIQBookSize());
 
        String sCourseName = entity.getSCourseName();
        if (sCourseName != null) {
            stmt.bindString(12, sCourseName);
        }
        // state is ordinal 12, bound last at index 13, one index per column.
        stmt.bindLong(13, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // changes to one must be mirrored in the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIQBankId());
 
        String mBookIntro = entity.getMBookIntro();
        if (mBookIntro != null) {
            stmt.bindString(2, mBookIntro);
        }
 
        String sBookName = entity.getSBookName();
        if (sBookName != null) {
            stmt.bindString(3, sBookName);
        }
 
        String sCoverUrl = entity.getSCoverUrl();
        if (sCoverUrl != null) {
            stmt.bindString(4, sCoverUrl);
        }
 
        String sGradeName = entity.getSGradeName();
        if (sGradeName != null) {
            stmt.bindString(5, sGradeName);
        }
 
        String sQBDownUrl = entity.getSQBDownUrl();
        if (sQBDownUrl != null) {
            stmt.bindString(6, sQBDownUrl);
        }
 
        String sQBUpdateUrl = entity.getSQBUpdateUrl();
        if (sQBUpdateUrl != null) {
            stmt.bindString(7, sQBUpdateUrl);
        }
 
        String sQBVersion = entity.getSQBVersion();
        if (sQBVersion != null) {
            stmt.bindString(8, sQBVersion);
        }
 
        String sSortName = entity.getSSortName();
        if (sSortName != null) {
            stmt.bindString(9, sSortName);
        }
 
        String sQBUpdateVersion = entity.getSQBUpdateVersion();
        if (sQBUpdateVersion != null) {
            stmt.bindString(10, sQBUpdateVersion);
        }
        stmt.bindLong(11, entity.getIQBookSize());
 
        String sCourseName = entity.getSCourseName();
        if (sCourseName != null) {
            stmt.bindString(12, sCourseName);
        }
        stmt.bindLong(13, entity.getState());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // BOOK has no key column, so there is nothing to read and null is returned for every row.
        return null;
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; with offset 5, sBookName (ordinal 2) comes from
        // cursor column 7 and state from column 17. String columns go through isNull so SQL NULL
        // becomes Java null.
        Book entity = new Book( //
            cursor.getInt(offset + 0), // iQBankId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mBookIntro
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sBookName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sCoverUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sGradeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sQBDownUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sQBUpdateUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sQBVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sSortName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sQBUpdateVersion
            cursor.getInt(offset + 10), // iQBookSize
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sCourseName
            cursor.getInt(offset + 12) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        // Refills an existing Book from the row instead of creating a new one, using the same
        // offset-plus-ordinal positions as the constructor version.
        entity.setIQBankId(cursor.getInt(offset + 0));
        entity.setMBookIntro(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSBookName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSGradeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSQBDownUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSQBUpdateUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSQBVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSSortName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSQBUpdateVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIQBookSize(cursor.getInt(offset + 10));
        entity.setSCourseName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setState(cursor.getInt(offset + 12));
     }
    
    /**
     * The insert's rowId is ignored because no field holds it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Book entity, long rowId) {
        // The entity has no primary key, so there is nothing to update
        return null;
    }
    
    @Override
    public Void getKey(Book entity) {
        // There is no key value, so null is returned for any entity.
        return null;
    }

    @Override
    public boolean hasKey(Book entity) {
        // Every Book is reported as keyless.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; the class holds no state that could change the answer.
        return true;
    }
    
}
