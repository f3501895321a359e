/*
 * Maps the user table to CPVDUser objects for the shared base DAO. It supplies the table's schema,
 * the literal INSERT and UPDATE text, and the mapping from a cursor row back to an entity. The
 * entity's access token is kept in the session column, and CPVDUserData uses the same column names
 * when it writes through the content resolver. String fields pass through escape before they are
 * embedded in SQL; numeric fields are inserted as their decimal text.
 */
package com.zalnerex.provider.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.Locale;

@Deprecated
class CPVDUserDao extends CPVDBaseDao<CPVDUser> {

    /**
     * Column names shared by createTable, insertSql, dealCursor and the ContentValues built in
     * CPVDUserData, so a rename must reach all of them.
     */
    public static class Properties {

        public static final String TABLE_NAME = "user";

        public static final String ID = "_id";

        public static final String USER_ID = "user_id";

        public static final String USER_NAME = "user_name";

        public static final String USER_TYPE = "user_type";

        public static final String PHONE = "phone";

        public static final String SCHOOL_ID = "school_id";

        public static final String SCHOOL_NAME = "school_name";

        public static final String GROUP_ID = "group_id";

        /**
         * Holds the user's access token, not a separate session object.
         */
        public static final String SESSION = "session";

        public static final String HOST = "host";

        public static final String IP1 = "ip1";

        public static final String IP2 = "ip2";

        public static final String IP3 = "ip3";

        public static final String ACCOUNT_NAME = "account_name";

        public static final String PASSWORD = "password";

    }

    public CPVDUserDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void updateTable() {

    }

    @Override
    public void createTable() {
        // USER_ID is declared LONG, which SQLite gives NUMERIC affinity, and the other id and type
        // columns are declared INTEGER. Both convert a quoted number such as '42' from insertSql
        // into an integer when it is stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Properties.TABLE_NAME + "(" +
                        Properties.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        Properties.USER_ID + " LONG, " +
                        Properties.USER_NAME + " VARCHAR, " +
                        Properties.USER_TYPE + " INTEGER, " +
                        Properties.PHONE + " VARCHAR, " +
                        Properties.SCHOOL_ID + " INTEGER, " +
                        Properties.SCHOOL_NAME + " VARCHAR, " +
                        Properties.GROUP_ID + " INTEGER, " +
                        Properties.SESSION + " VARCHAR, " +
                        Properties.HOST + " VARCHAR, " +
                        Properties.IP1 + " VARCHAR, " +
                        Properties.IP2 + " VARCHAR, " +
                        Properties.IP3 + " VARCHAR, " +
                        Properties.ACCOUNT_NAME + " VARCHAR, " +
                        Properties.PASSWORD + " VARCHAR" + ")"
        );
    }

    @Override
    protected String insertSql(CPVDUser entity) {
        // The column list and the value list are matched by position: the fourteen names and the
        // fourteen values must stay in the same order, or values land in the wrong columns.
        return format("INSERT INTO %s(%s) VALUES(%s);",
                Properties.TABLE_NAME,
                format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s",
                        CPVDUserDao.Properties.USER_ID,
                        CPVDUserDao.Properties.USER_NAME,
                        CPVDUserDao.Properties.USER_TYPE,
                        CPVDUserDao.Properties.PHONE,
                        CPVDUserDao.Properties.SCHOOL_ID,
                        CPVDUserDao.Properties.SCHOOL_NAME,
                        CPVDUserDao.Properties.GROUP_ID,
                        CPVDUserDao.Properties.SESSION,
                        CPVDUserDao.Properties.HOST,
                        CPVDUserDao.Properties.IP1,
                        CPVDUserDao.Properties.IP2,
                        CPVDUserDao.Properties.IP3,
                        CPVDUserDao.Properties.ACCOUNT_NAME,
                        CPVDUserDao.Properties.PASSWORD),
                format("'%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s'",
                        entity.getUserId(),
                        escape(entity.getUsername()),
                        entity.getUserType(),
                        escape(entity.getPhone()),
                        entity.getSchoolId(),
                        escape(entity.getSchoolName()),
                        entity.getGroupId(),
                        escape(entity.getAccessToken()),
                        escape(entity.getHost()),
                        escape(entity.getIp1()),
                        escape(entity.getIp2()),
                        escape(entity.getIp3()),
                        escape(entity.getAccountName()),
                        escape(entity.getPassword()))
        );
    }

    @Override
    protected String updateSql(CPVDUser entity) {
        // Only the name, access token and type are updated, on every row whose user_id matches;
        // the other columns keep their stored values. A user with id 42 and type 1 gives SET ...
        // user_type='1' WHERE user_id='42'.
        return String.format(Locale.getDefault(), "UPDATE %s SET %s='%s', %s='%s', %s='%s' WHERE %s='%s';",
                Properties.TABLE_NAME,
                Properties.USER_NAME, escape(entity.getUsername()),
                Properties.SESSION, escape(entity.getAccessToken()),
                Properties.USER_TYPE, entity.getUserType(),
                Properties.USER_ID, entity.getUserId()
        );
    }

    @Override
    protected String getTableName() {
        return Properties.TABLE_NAME;
    }

    @Override
    public CPVDUser dealCursor(Cursor cursor) {
        // Fills every field from the column of the same name, with SESSION going back into the
        // access token, mirroring insertSql.
        CPVDUser cpvdUser = new CPVDUser();
        cpvdUser.setId(this.getLong(cursor, Properties.ID));
        cpvdUser.setUserId(this.getLong(cursor, Properties.USER_ID));
        cpvdUser.setUsername(this.getString(cursor, Properties.USER_NAME));
        cpvdUser.setUserType(this.getInt(cursor, Properties.USER_TYPE));
        cpvdUser.setPhone(this.getString(cursor, Properties.PHONE));
        cpvdUser.setSchoolId(this.getInt(cursor, Properties.SCHOOL_ID));
        cpvdUser.setSchoolName(this.getString(cursor, Properties.SCHOOL_NAME));
        cpvdUser.setGroupId(this.getInt(cursor, Properties.GROUP_ID));
        cpvdUser.setAccessToken(this.getString(cursor, Properties.SESSION));
        cpvdUser.setHost(this.getString(cursor, Properties.HOST));
        cpvdUser.setIp1(this.getString(cursor, Properties.IP1));
        cpvdUser.setIp2(this.getString(cursor, Properties.IP2));
        cpvdUser.setIp3(this.getString(cursor, Properties.IP3));
        cpvdUser.setAccountName(this.getString(cursor, Properties.ACCOUNT_NAME));
        cpvdUser.setPassword(this.getString(cursor, Properties.PASSWORD));
        return cpvdUser;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escape(Object value) {
        // For example it's becomes it''s; a null field is written as the text null, because
        // String.valueOf turns null into that string.
        return String.valueOf(value).replace("'", "''");
    }

}
