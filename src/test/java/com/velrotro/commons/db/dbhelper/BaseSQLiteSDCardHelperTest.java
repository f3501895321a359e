/*
 * Opens one database file in a given directory three times through anonymous
 * BaseSQLiteSDCardHelper subclasses that log each onCreate and onUpgrade call into a shared list,
 * then checks that the log holds exactly one create and one upgrade.
 */
package com.velrotro.commons.db.dbhelper;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A database file at a path of its own: created at its first version, upgraded by a later one. */
@RunWith(RobolectricTestRunner.class)
public class BaseSQLiteSDCardHelperTest {

    /**
     * Shared by every helper that open builds, so callbacks from all three opens collect in call
     * order.
     */
    private final List<String> calls = new ArrayList<>();
    private final String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sd/db/").getPath();

    /**
     * Builds a new helper on each call, and the version check and any callback run inside
     * getWritableDatabase; the caller must close the result.
     */
    private SQLiteDatabase open(int version) {
        return new BaseSQLiteSDCardHelper(RuntimeEnvironment.getApplication(), "work.db", dir, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                calls.add("create");
                db.execSQL("CREATE TABLE work (id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                calls.add("upgrade " + oldVersion + "-" + newVersion);
                db.execSQL("ALTER TABLE work ADD COLUMN name TEXT");
            }
        }.getWritableDatabase();
    }

    @Test
    public void createsThenUpgradesByVersion() {
        SQLiteDatabase db = open(1);
        assertTrue(new File(dir, "work.db").isFile());
        db.execSQL("INSERT INTO work (id) VALUES (7)");
        db.close();

        db = open(3);
        assertEquals(3, db.getVersion());
        db.execSQL("UPDATE work SET name = 'Unit 1' WHERE id = 7");
        db.close();
        // Reopening at the stored version 3 must call neither callback, so the log stays at two
        // entries.
        open(3).close();
        assertEquals(Arrays.asList("create", "upgrade 1-3"), calls);
    }
}
