/*
 * Holds one book record as a serializable bean of fourteen values: a Long id, ten strings and
 * three ints. It can be filled in three ways: through setters, through the all-argument
 * constructor, or by copying a Book. The state value is the only field marked with the database
 * layer's Ignore annotation, yet every constructor still sets it and toString still prints it. No
 * method checks or converts any value, so whatever the caller or the source Book holds is stored
 * as is.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import com.velrotro.commons.db.annotation.Ignore;

import java.io.Serializable;

public class ForceUpdataBook implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable while the class's serialized form is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it can be null; the Book-based constructor always leaves it null.
     */
    private Long id;
    private int iQBankId;
    private String mBookIntro;
    private String sBookName;
    private String sCoverUrl;
    private String sGradeName;
    private String sQBDownUrl;
    private String sQBUpdateUrl;
    private String sQBVersion;
    private String sSortName;
    private String sQBUpdateVersion;
    private int iQBookSize;
    private String sCourseName;

    @Ignore
    private int state;

    /**
     * Assigns every field, including id and state, in declaration order; no argument is checked,
     * so null strings and a null id are kept.
     */
    public ForceUpdataBook(Long id, int iQBankId, String mBookIntro, String sBookName, String sCoverUrl, String sGradeName, String sQBDownUrl, String sQBUpdateUrl, String sQBVersion, String sSortName, String sQBUpdateVersion, int iQBookSize, String sCourseName, int state) {
        this.id = id;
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

    /**
     * Leaves id and every string null and every int zero until setters run.
     */
    public ForceUpdataBook() {
    }

    /**
     * 将本地book转为ForceUpdataBook
     * @param b
     */
    public ForceUpdataBook(Book b) {
        // The id is set to null explicitly, since a Book supplies no id here; b must not be null,
        // or the first getter call throws NullPointerException.
        this.id = null;
        this.iQBankId = b.getiQBankId();
        this.mBookIntro = b.getmBookIntro();
        this.sBookName = b.getsBookName();
        this.sCoverUrl = b.getsCoverUrl();
        this.sGradeName = b.getsGradeName();
        this.sQBDownUrl = b.getsQBDownUrl();
        this.sQBUpdateUrl = b.getsQBUpdateUrl();
        this.sQBVersion = b.getsQBVersion();
        this.sSortName = b.getsSortName();
        this.sQBUpdateVersion = b.getsQBUpdateVersion();
        this.iQBookSize = b.getiQBookSize();
        this.sCourseName = b.getsCourseName();
        // Copies the state too, even though this field is the one marked @Ignore.
        this.state = b.getState();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accessors here capitalise the letter after get/set (getIQBankId), while Book's getters used
     * above keep it lower case (getiQBankId); callers must use this class's spelling.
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

    public String getSCourseName() {
        return sCourseName;
    }

    public void setSCourseName(String sCourseName) {
        this.sCourseName = sCourseName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields; string values are wrapped in single quotes and numbers are
        // not, so a null string shows as 'null' and a null id as null.
        return "ForceUpdataBook{" +
                "id=" + id +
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
}
