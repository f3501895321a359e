/*
 * Stand-in for the sign-in platform's shared-data provider (another app on the device; its user
 * and cache tables are what com.zalnerex.provider.core.db.CPVDUserData / CPVDCacheData read).
 * Sign-in services are not rebuilt: this plain stand-in keeps the two tables in an in-memory
 * SQLite database and is filled from PlatformSettings. It is not in the app's manifest: the start
 * and the tests register it under Robolectric at AUTHORITY.
 */
package stub.platform;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PlatformProvider extends ContentProvider {

    public static final String AUTHORITY = "com.zalnerex.cpvd.provider";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE user(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                + " user_name TEXT, user_type INTEGER, phone TEXT, school_id INTEGER, school_name TEXT,"
                + " group_id INTEGER, session TEXT, host TEXT, ip1 TEXT, ip2 TEXT, ip3 TEXT,"
                + " account_name TEXT, password TEXT)");
        db.execSQL("CREATE TABLE cache(_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT, _value TEXT)");
        return true;
    }

    /**
     * The platform signs the teacher in: one user row, and the user JSON under the cache key "user".
     */
    public void signIn(PlatformSettings settings) {
        db.delete("user", null, null);
        db.insert("user", null, settings.userRow());
        ContentValues cache = new ContentValues();
        cache.put("_key", "user");
        cache.put("_value", settings.userJson());
        db.delete("cache", "_key=?", new String[]{"user"});
        db.insert("cache", null, cache);
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"user".equals(table) && !"cache".equals(table)) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}
