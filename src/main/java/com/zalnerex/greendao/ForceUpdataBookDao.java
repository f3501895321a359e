/*
 * Maps ForceUpdataBook objects to rows of the FORCE_UPDATA_BOOK SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. The static createTable and dropTable create and remove the
 * table. Four things share one fourteen-column order: the Properties ordinals, the column list in
 * createTable, the 1-based bind indices in both bindValues overloads and the cursor offsets in
 * both readEntity methods. A change to any column must be made in all of them. On insert the row
 * id SQLite assigns is written back into the entity, and reads either build a new entity or refill
 * an existing one from a cursor row.
 */
package com.zalnerex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrotro.oetteacher.model.db.parsebean.bean.ForceUpdataBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORCE_UPDATA_BOOK".
*/
public class ForceUpdataBookDao extends AbstractDao<ForceUpdataBook, Long> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable spells it again inside quotes, so
     * every spelling must change together.
     */
    public static final String TABLENAME = "FORCE_UPDATA_BOOK";

    /**
     * Properties of entity ForceUpdataBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; its column name _id differs from
         * the field name id, and queries built from this property use _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the zero-based column position: readEntity reads this column at
         * offset + ordinal and bindValues binds it at ordinal + 1, here index 2.
         */
        public final static Property IQBankId = new Property(1, int.class, "iQBankId", false, "I_QBANK_ID");
        public final static Property MBookIntro = new Property(2, String.class, "mBookIntro", false, "M_BOOK_INTRO");
        public final static Property SBookName = new Property(3, String.class, "sBookName", false, "S_BOOK_NAME");
        public final static Property SCoverUrl = new Property(4, String.class, "sCoverUrl", false, "S_COVER_URL");
        public final static Property SGradeName = new Property(5, String.class, "sGradeName", false, "S_GRADE_NAME");
        public final static Property SQBDownUrl = new Property(6, String.class, "sQBDownUrl", false, "S_QBDOWN_URL");
        public final static Property SQBUpdateUrl = new Property(7, String.class, "sQBUpdateUrl", false, "S_QBUPDATE_URL");
        public final static Property SQBVersion = new Property(8, String.class, "sQBVersion", false, "S_QBVERSION");
        public final static Property SSortName = new Property(9, String.class, "sSortName", false, "S_SORT_NAME");
        public final static Property SQBUpdateVersion = new Property(10, String.class, "sQBUpdateVersion", false, "S_QBUPDATE_VERSION");
        /**
         * Primitive int fields cannot hold null, which is why their columns are NOT NULL and are
         * read without an isNull check.
         */
        public final static Property IQBookSize = new Property(11, int.class, "iQBookSize", false, "I_QBOOK_SIZE");
        public final static Property SCourseName = new Property(12, String.class, "sCourseName", false, "S_COURSE_NAME");
        /**
         * Last column at ordinal 13, so the table has fourteen columns and the highest bind index
         * is 14.
         */
        public final static Property State = new Property(13, int.class, "state", false, "STATE");
    }


    /**
     * Constructor without a session; the second constructor also passes a DaoSession to the base
     * class.
     */
    public ForceUpdataBookDao(DaoConfig config) {
        super(config);
    }
    
    public ForceUpdataBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS and does
        // nothing when the table already exists; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted with no id bound gets a fresh key from SQLite;
        // I_QBANK_ID, I_QBOOK_SIZE and STATE are NOT NULL to match their int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FORCE_UPDATA_BOOK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"I_QBANK_ID\" INTEGER NOT NULL ," + // 1: iQBankId
                "\"M_BOOK_INTRO\" TEXT," + // 2: mBookIntro
                "\"S_BOOK_NAME\" TEXT," + // 3: sBookName
                "\"S_COVER_URL\" TEXT," + // 4: sCoverUrl
                "\"S_GRADE_NAME\" TEXT," + // 5: sGradeName
                "\"S_QBDOWN_URL\" TEXT," + // 6: sQBDownUrl
                "\"S_QBUPDATE_URL\" TEXT," + // 7: sQBUpdateUrl
                "\"S_QBVERSION\" TEXT," + // 8: sQBVersion
                "\"S_SORT_NAME\" TEXT," + // 9: sSortName
                "\"S_QBUPDATE_VERSION\" TEXT," + // 10: sQBUpdateVersion
                "\"I_QBOOK_SIZE\" INTEGER NOT NULL ," + // 11: iQBookSize
                "\"S_COURSE_NAME\" TEXT," + // 12: sCourseName
                "\"STATE\" INTEGER NOT NULL );"); // 13: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing; with true it is a
        // no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORCE_UPDATA_BOOK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ForceUpdataBook entity) {
        // A null field skips its bind below, so clearing first makes a reused statement store NULL
        // there instead of a value left from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite stores NULL in _id and the AUTOINCREMENT
        // key assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound without a null check; index 2 is column ordinal 1.
        stmt.bindLong(2, entity.getIQBankId());
 
        // Each String field follows one pattern: bind at ordinal + 1 when non-null, otherwise
        // leave it unbound so the column gets NULL. For example mBookIntro has ordinal 2 and binds
        // at index 3.
        String mBookIntro = entity.getMBookIntro();
        if (mBookIntro != null) {
            stmt.bindString(3, mBookIntro);
        }
 
        String sBookName = entity.getSBookName();
        if (sBookName != null) {
            stmt.bindString(4, sBookName);
        }
 
        String sCoverUrl = entity.getSCoverUrl();
        if (sCoverUrl != null) {
            stmt.bindString(5, sCoverUrl);
        }
 
        String sGradeName = entity.getSGradeName();
        if (sGradeName != null) {
            stmt.bindString(6, sGradeName);
        }
 
        String sQBDownUrl = entity.getSQBDownUrl();
        if (sQBDownUrl != null) {
            stmt.bindString(7, sQBDownUrl);
        }
 
        String sQBUpdateUrl = entity.getSQBUpdateUrl();
        if (sQBUpdateUrl != null) {
            stmt.bindString(8, sQBUpdateUrl);
        }
 
        String sQBVersion = entity.getSQBVersion();
        if (sQBVersion != null) {
            stmt.bindString(9, sQBVersion);
        }
 
        String sSortName = entity.getSSortName();
        if (sSortName != null) {
            stmt.bindString(10, sSortName);
        }
 
        String sQBUpdateVersion = entity.getSQBUpdateVersion();
        if (sQBUpdateVersion != null) {
            stmt.bindString(11, sQBUpdateVersion);
        }
        // Index 12 is I_QBOOK_SIZE at ordinal 11.
        stmt.bindLong(12, entity.getIQBookSize());
 
        String sCourseName = entity.getSCourseName();
        if (sCourseName != null) {
            stmt.bindString(13, sCourseName);
        }
        // Index 14 is the last parameter, one for each of the fourteen columns.
        stmt.bindLong(14, entity.getState());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ForceUpdataBook entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two bodies must stay identical in index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIQBankId());
 
        String mBookIntro = entity.getMBookIntro();
        if (mBookIntro != null) {
            stmt.bindString(3, mBookIntro);
        }
 
        String sBookName = entity.getSBookName();
        if (sBookName != null) {
            stmt.bindString(4, sBookName);
        }
 
        String sCoverUrl = entity.getSCoverUrl();
        if (sCoverUrl != null) {
            stmt.bindString(5, sCoverUrl);
        }
 
        String sGradeName = entity.getSGradeName();
        if (sGradeName != null) {
            stmt.bindString(6, sGradeName);
        }
 
        String sQBDownUrl = entity.getSQBDownUrl();
        if (sQBDownUrl != null) {
            stmt.bindString(7, sQBDownUrl);
        }
 
        String sQBUpdateUrl = entity.getSQBUpdateUrl();
        if (sQBUpdateUrl != null) {
            stmt.bindString(8, sQBUpdateUrl);
        }
 
        String sQBVersion = entity.getSQBVersion();
        if (sQBVersion != null) {
            stmt.bindString(9, sQBVersion);
        }
 
        String sSortName = entity.getSSortName();
        if (sSortName != null) {
            stmt.bindString(10, sSortName);
        }
 
        String sQBUpdateVersion = entity.getSQBUpdateVersion();
        if (sQBUpdateVersion != null) {
            stmt.bindString(11, sQBUpdateVersion);
        }
        stmt.bindLong(12, entity.getIQBookSize());
 
        String sCourseName = entity.getSCourseName();
        if (sCourseName != null) {
            stmt.bindString(13, sCourseName);
        }
        stmt.bindLong(14, entity.getState());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; a NULL _id yields null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ForceUpdataBook readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow ordinals 0 to 13. Nullable columns are null-checked
        // and the NOT NULL int columns are read directly. Example: with offset 0, S_BOOK_NAME is
        // read from cursor column 3.
        ForceUpdataBook entity = new ForceUpdataBook(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // iQBankId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mBookIntro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sBookName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sCoverUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sGradeName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sQBDownUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sQBUpdateUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sQBVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sSortName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sQBUpdateVersion
            cursor.getInt(offset + 11), // iQBookSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sCourseName
            cursor.getInt(offset + 13) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ForceUpdataBook entity, int offset) {
        // Overwrites every field of the given entity, id included, with this row's values in the
        // same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIQBankId(cursor.getInt(offset + 1));
        entity.setMBookIntro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSGradeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSQBDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSQBUpdateUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSQBVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSSortName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSQBUpdateVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIQBookSize(cursor.getInt(offset + 11));
        entity.setSCourseName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setState(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ForceUpdataBook entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so later updates and deletes find its
        // row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ForceUpdataBook entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ForceUpdataBook entity) {
        // An entity counts as keyed once its id is set, either by the caller or by
        // updateKeyAfterInsert; unlike getKey, a null entity is not checked here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh rows of this table by the entity's
        // key.
        return true;
    }
    
}
