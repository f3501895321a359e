/*
 * Represents one book package both as a row of the local Book table and as an object built from
 * server data. MainDBHelperBase builds the table from the same column constants that
 * getContentValues uses to write a row, so the two stay in step. A Book can be made empty, from
 * the full argument list, or from a Gson LinkedTreeMap. Each field has two accessor pairs, for
 * example getiQBankId and getIQBankId, that read and write the same field.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.google.gson.internal.LinkedTreeMap;
import com.velrotro.commons.db.IDBEntity;
import com.velrotro.commons.db.annotation.Ignore;

import java.io.Serializable;

/**
 * 书库实体类
 */
public class Book implements IDBEntity, Serializable {
    /**
     * Pinned so the serialized form does not depend on a compiler-computed id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 表名：Book
     */
    public static final String TABLE_NAME = "Book";
    /**
     * id
     */
    public static final String KEY_ID = "id";
    /**
     * 题库编号
     */
    public static final String I_QB_BANK_ID = "iQBankId";
    /**
     * 书的简介
     */
    public static final String BOOK_INTRO = "mBookIntro";
    /**
     * 书名
     */
    public static final String BOOK_NAME = "sBookName";
    /**
     * 封面资源地址
     */
    public static final String COVER_URL = "sCoverUrl";
    /**
     * 年级名称
     */
    public static final String GRADE_NAME = "sGradeName";
    /**
     * 资源下载地址
     */
    public static final String QB_DOWN_URL = "sQBDownUrl";
    /**
     * 更新版本下载地址
     */
    public static final String QB_UPDATE_URL = "sQBUpdateUrl";
    /**
     * 资源版本号
     */
    public static final String QB_VERSION = "sQBVersion";
    /**
     * 排序名称
     */
    public static final String SORT_NAME = "sSortName";
    /**
     * 升级后的版本号
     */
    public static final String QB_UPDATE_VERSION = "sQBUpdateVersion";
    /**
     * 书包的大小
     */
    public static final String QB_BOOK_SIZE = "iQBookSize";
    /**
     * 科目名称
     */
    public static final String SCOURSENAME = "sCourseName";
    /**
     * Runtime-only value: it is set by the full constructor and setState and shown in toString,
     * but getContentValues leaves it out and the table has no column for it. It is not transient,
     * so Java serialization still carries it.
     */
    @Ignore
    private int state;

    /**
     * Stored in the sCourseName column via SCOURSENAME.
     */
    private String sCourseName;

    public String getsCourseName() {
        return sCourseName;
    }

    public void setsCourseName(String sCourseName) {
        this.sCourseName = sCourseName;
    }

    public Book() {
    }

    /**
     * Copies every argument straight into its field, including state; iQBankId becomes the Book
     * table's primary key when the book is saved.
     */
    public Book(int iQBankId, String mBookIntro, String sBookName, String sCoverUrl, String sGradeName,
                String sQBDownUrl, String sQBUpdateUrl, String sQBVersion, String sSortName,
                String sQBUpdateVersion, int iQBookSize, String sCourseName,
                int state) {
        super();
        this.iQBankId = iQBankId;
        this.mBookIntro = mBookIntro;
        this.sBookName = sBookName;
        this.sCoverUrl = sCoverUrl;
        this.sGradeName = sGradeName;
        this.sQBDownUrl = sQBDownUrl;
        this.sQBUpdateUrl = sQBUpdateUrl;
        this.sQBVersion = sQBVersion;
        this.sSortName = sSortName;
        this.sQBUpdateVersion = sQBUpdateVersion;
        this.iQBookSize = iQBookSize;
        this.sCourseName = sCourseName;
        this.state = state;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Builds the row for insert or update with twelve entries keyed by the column constants; state
     * and KEY_ID are not included. Strings left null are stored as SQL NULL. On a Book made with
     * the no-argument constructor, sBookName, sCoverUrl and sGradeName start as empty strings
     * instead.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(I_QB_BANK_ID, iQBankId);
        values.put(BOOK_INTRO, mBookIntro);
        values.put(BOOK_NAME, sBookName);
        values.put(COVER_URL, sCoverUrl);
        values.put(GRADE_NAME, sGradeName);
        values.put(QB_DOWN_URL, sQBDownUrl);
        values.put(QB_UPDATE_URL, sQBUpdateUrl);
        values.put(QB_UPDATE_VERSION, sQBUpdateVersion);
        values.put(QB_VERSION, sQBVersion);
        values.put(SORT_NAME, sSortName);
        values.put(QB_BOOK_SIZE, iQBookSize);
        values.put(SCOURSENAME, sCourseName);
        return values;
    }

    /**
     * The column constants spell the same names as these fields, so the map constructor's keys,
     * the table columns and the field names all match.
     */
    private int iQBankId;//题库编号
    private String mBookIntro;//书的简介
    /**
     * Defaults to an empty string, unlike mBookIntro, so a Book made with the no-argument
     * constructor shows a blank name rather than null. The map constructor overwrites it with
     * whatever the map holds, which may be null.
     */
    private String sBookName = "";//书的名称
    private String sCoverUrl = "";//封面的资源地址
    private String sGradeName = "";//年级名称
    private String sQBDownUrl;//资源下载地址
    private String sQBUpdateUrl;//更新版本下载地址
    private String sQBVersion;//资源的版本号
    private String sSortName;//排序名称
    private String sQBUpdateVersion;//升级后的版本号
    private int iQBookSize;//书包的大小

    public int getiQBankId() {
        return iQBankId;
    }

    public void setiQBankId(int iQBankId) {
        this.iQBankId = iQBankId;
    }

    public String getmBookIntro() {
        return mBookIntro;
    }

    public void setmBookIntro(String mBookIntro) {
        this.mBookIntro = mBookIntro;
    }

    public String getsBookName() {
        return sBookName;
    }

    public void setsBookName(String sBookName) {
        this.sBookName = sBookName;
    }

    public String getsCoverUrl() {
        return sCoverUrl;
    }

    public void setsCoverUrl(String sCoverUrl) {
        this.sCoverUrl = sCoverUrl;
    }

    public String getsGradeName() {
        return sGradeName;
    }

    public void setsGradeName(String sGradeName) {
        this.sGradeName = sGradeName;
    }

    public String getsQBDownUrl() {
        return sQBDownUrl;
    }

    public void setsQBDownUrl(String sQBDownUrl) {
        this.sQBDownUrl = sQBDownUrl;
    }

    public String getsQBUpdateUrl() {
        return sQBUpdateUrl;
    }

    public void setsQBUpdateUrl(String sQBUpdateUrl) {
        this.sQBUpdateUrl = sQBUpdateUrl;
    }

    public String getsQBVersion() {
        return sQBVersion;
    }

    public void setsQBVersion(String sQBVersion) {
        this.sQBVersion = sQBVersion;
    }

    public String getsSortName() {
        return sSortName;
    }

    public void setsSortName(String sSortName) {
        this.sSortName = sSortName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getiQBookSize() {
        return iQBookSize;
    }

    public void setiQBookSize(int iQBookSize) {
        this.iQBookSize = iQBookSize;
    }

    public String getsQBUpdateVersion() {
        return sQBUpdateVersion;
    }

    public void setsQBUpdateVersion(String sQBUpdateVersion) {
        this.sQBUpdateVersion = sQBUpdateVersion;
    }

    /**
     * Lists every field, including state, which is not stored.
     */
    @Override
    public String toString() {
        return "Book{" +
                ", iQBankId=" + iQBankId +
                ", mBookIntro='" + mBookIntro + '\'' +
                ", sBookName='" + sBookName + '\'' +
                ", sCoverUrl='" + sCoverUrl + '\'' +
                ", sGradeName='" + sGradeName + '\'' +
                ", sQBDownUrl='" + sQBDownUrl + '\'' +
                ", sQBUpdateUrl='" + sQBUpdateUrl + '\'' +
                ", sQBVersion='" + sQBVersion + '\'' +
                ", sSortName='" + sSortName + '\'' +
                ", sQBUpdateVersion='" + sQBUpdateVersion + '\'' +
                ", iQBookSize=" + iQBookSize +
                ", sCourseName='" + sCourseName + '\'' +
                ", state=" + state +
                '}';
    }

    /**
     * Reads the untyped map Gson produces when it parses JSON without a target class. Gson stores
     * every JSON number there as a Double, so the two int fields are unboxed and truncated; for
     * example, 12.0 becomes 12. A missing iQBankId or iQBookSize key throws NullPointerException,
     * and a value of the wrong type throws ClassCastException. Missing string keys just leave
     * null, and state stays 0.
     */
    public Book(LinkedTreeMap b) {
        this.iQBankId = (int) ((Double) b.get(Book.I_QB_BANK_ID)).doubleValue();
        this.mBookIntro = (String) b.get(Book.BOOK_INTRO);
        this.sBookName = (String) b.get(BOOK_NAME);
        this.sCoverUrl = (String) b.get(COVER_URL);
        this.sGradeName = (String) b.get(GRADE_NAME);
        this.sQBDownUrl = (String) b.get(QB_DOWN_URL);
        this.sQBUpdateUrl = (String) b.get(QB_UPDATE_URL);
        this.sQBVersion = (String) b.get(QB_VERSION);
        this.sSortName = (String) b.get(SORT_NAME);
        this.iQBookSize = (int) ((Double) b.get(QB_BOOK_SIZE)).doubleValue();
        this.sQBUpdateVersion = (String) b.get(QB_UPDATE_VERSION);
        this.sCourseName = (String) b.get(SCOURSENAME);
    }

    /**
     * This is a second accessor set with capitalised prefixes. It reads and writes the same fields
     * as getiQBankId and its peers, so either style gives the same result.
     */
    public int getIQBankId() {
        return iQBankId;
    }

    public void setIQBankId(int iQBankId) {
        this.iQBankId = iQBankId;
    }

    public String getMBookIntro() {
        return mBookIntro;
    }

    public void setMBookIntro(String mBookIntro) {
        this.mBookIntro = mBookIntro;
    }

    public String getSBookName() {
        return sBookName;
    }

    public void setSBookName(String sBookName) {
        this.sBookName = sBookName;
    }

    public String getSCoverUrl() {
        return sCoverUrl;
    }

    public void setSCoverUrl(String sCoverUrl) {
        this.sCoverUrl = sCoverUrl;
    }

    public String getSGradeName() {
        return sGradeName;
    }

    public void setSGradeName(String sGradeName) {
        this.sGradeName = sGradeName;
    }

    public String getSQBDownUrl() {
        return sQBDownUrl;
    }

    public void setSQBDownUrl(String sQBDownUrl) {
        this.sQBDownUrl = sQBDownUrl;
    }

    public String getSQBUpdateUrl() {
        return sQBUpdateUrl;
    }

    public void setSQBUpdateUrl(String sQBUpdateUrl) {
        this.sQBUpdateUrl = sQBUpdateUrl;
    }

    public String getSQBVersion() {
        return sQBVersion;
    }

    public void setSQBVersion(String sQBVersion) {
        this.sQBVersion = sQBVersion;
    }

    public String getSSortName() {
        return sSortName;
    }

    public void setSSortName(String sSortName) {
        this.sSortName = sSortName;
    }

    public String getSQBUpdateVersion() {
        return sQBUpdateVersion;
    }

    public void setSQBUpdateVersion(String sQBUpdateVersion) {
        this.sQBUpdateVersion = sQBUpdateVersion;
    }

    public int getIQBookSize() {
        return iQBookSize;
    }

    public void setIQBookSize(int iQBookSize) {
        this.iQBookSize = iQBookSize;
    }

    /**
     * Same field as getsCourseName.
     */
    public String getSCourseName() {
        return sCourseName;
    }

    public void setSCourseName(String sCourseName) {
        this.sCourseName = sCourseName;
    }
}
