/*
 * Builds create-table and drop-table SQL for a class by reflection. generateSql picks the
 * statement from a flag constant, the create path turns each eligible declared field into a typed
 * column, and the drop path uses only the class's simple name.
 */
package com.velrotro.commons.db.utils;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.commons.db.annotation.Ignore;
import com.velrotro.commons.db.annotation.PrimaryKey;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DBTools {

    private static final String TAG = "DBTools";

    /**
     * Flag values accepted by generateSql; any other int makes it return an empty string.
     */
    public static final int CREATE_TABLE = 0x01;
    public static final int DROAP_TABLE = 0x02;

    /**
     * 生成sql语句
     * <p>
     * 1.表名为类的名字  tableName:simpleName. 例如：<code>Book --&gt;table name:Book(DataBase)</code>
     * 2.字段名字为类的属性名字，例如:<code>title  --&gt;title(varchar/integer/bigint/float/double)</code>
     *
     * @param type  生成策略，{@link #CREATE_TABLE} 或 {@link #DROAP_TABLE}
     * @param clazz 对应表的类
     *
     * @return 执行sql，如果未指定生成策略，则sql为空字符串
     */
    public static String generateSql(@DBSqlType int type, Class clazz){
        switch (type) {
            case CREATE_TABLE:
                return generateCreateSql(clazz);
            case DROAP_TABLE:
                return generateDeleteTableSql(clazz);
        }
        return "";
    }


    //生成创建表的sql语句
    private static String generateCreateSql(Class clazz){
        StringBuilder builder = new StringBuilder("create table if not exists ");
        builder.append(clazz.getSimpleName());
        builder.append("(");

        Field[] fields = clazz.getDeclaredFields();
        boolean hasPrimary;
        for (Field field : fields) {
            // Only non-public, non-static fields without @Ignore become columns, so public fields
            // and static constants such as TAG are never mapped.
            if (Modifier.isPublic(field.getModifiers())
                    || Modifier.isStatic(field.getModifiers())
                    || field.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            // Reset for every field, so primary key is written only after an annotated column;
            // several annotated fields would each get their own primary key clause.
            hasPrimary = field.isAnnotationPresent(PrimaryKey.class);
            //第一个段为属性名称
            builder.append(field.getName()).append(" ");
            //第二段为属性类型
            Class typeClazz = field.getType();
            // A field type outside this chain appends nothing, leaving a column with a name and no
            // type; booleans share integer storage with ints.
            if (typeClazz == String.class) {
                builder.append("varchar");
            } else if (typeClazz == Integer.class || typeClazz == int.class) {
                builder.append("integer");
            } else if (typeClazz == Long.class || typeClazz == long.class) {
                builder.append("bigint");

            } else if (typeClazz == Boolean.class || typeClazz == boolean.class) {
                builder.append("integer");
            } else if (typeClazz == Float.class || typeClazz == float.class) {
                builder.append("float");
            } else if (typeClazz == Double.class || typeClazz == double.class) {
                builder.append("double");
            }

            if (hasPrimary) {
                builder.append(" primary key ");
            }

            builder.append(",");

        }
        // Drops the comma added after the last column. Example: private String title and
        // @PrimaryKey private int id, in getDeclaredFields order, give create table if not exists
        // Book(title varchar,id integer primary key );
        builder.replace(builder.length() - 1, builder.length(), "");
        builder.append(");");

        return builder.toString();
    }

    //生成删除表的sql语句
    private static String generateDeleteTableSql(Class clazz){
        // Has no if exists clause; the table name is the class's simple name, matching the create
        // statement.
        StringBuilder builder = new StringBuilder("drop table ");
        builder.append(clazz.getSimpleName()).append(";");
        return builder.toString();
    }


    /**
     * Marker for the type parameter of generateSql; it declares no retention or target, so it only
     * documents which constants are accepted.
     */
    @interface DBSqlType {
    }

    /**
     * Logs the create statement generated for Book.
     */
    public static void main(String[] args){
        XHLog.i(TAG, generateSql(CREATE_TABLE, Book.class));
    }


}
