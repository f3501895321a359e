/*
 * Plain data holder for one user's profile. It keeps numeric user and school ids, a name, sex,
 * grade, school name, four separate phone numbers and a portrait value. Each field is read and
 * written through its own getter and setter, with no checks or conversion.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

public class UserInfoOutput {

    /**
     * iUserId : 0
     * sUserName : string
     * sUserSex : string
     * sGrade : string
     * iSchoolId : 0
     * sSchoolName : string
     * sSelfPhone : string
     * sFatherPhone : string
     * sMotherPhone : string
     * sOtherPhone : string
     * sPortrait : string
     */

    private int iUserId;
    private String sUserName;
    private String sUserSex;
    private String sGrade;
    /**
     * The two int ids default to 0 when never set, so a 0 cannot be told apart from a missing
     * value. The String fields stay null instead.
     */
    private int iSchoolId;
    private String sSchoolName;
    /**
     * The four phone fields are independent: nothing here picks one, checks its format or requires
     * any of them to be present.
     */
    private String sSelfPhone;
    private String sFatherPhone;
    private String sMotherPhone;
    private String sOtherPhone;
    private String sPortrait;

    /**
     * Accessor names keep the field's lowercase type prefix (getiUserId, setsUserName), so callers
     * and any name-based mapping must use these exact spellings.
     */
    public int getiUserId() {
        return iUserId;
    }

    public void setiUserId(int iUserId) {
        this.iUserId = iUserId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsUserSex() {
        return sUserSex;
    }

    public void setsUserSex(String sUserSex) {
        this.sUserSex = sUserSex;
    }

    public String getsGrade() {
        return sGrade;
    }

    public void setsGrade(String sGrade) {
        this.sGrade = sGrade;
    }

    public int getiSchoolId() {
        return iSchoolId;
    }

    public void setiSchoolId(int iSchoolId) {
        this.iSchoolId = iSchoolId;
    }

    public String getsSchoolName() {
        return sSchoolName;
    }

    public void setsSchoolName(String sSchoolName) {
        this.sSchoolName = sSchoolName;
    }

    public String getsSelfPhone() {
        return sSelfPhone;
    }

    public void setsSelfPhone(String sSelfPhone) {
        this.sSelfPhone = sSelfPhone;
    }

    public String getsFatherPhone() {
        return sFatherPhone;
    }

    public void setsFatherPhone(String sFatherPhone) {
        this.sFatherPhone = sFatherPhone;
    }

    public String getsMotherPhone() {
        return sMotherPhone;
    }

    public void setsMotherPhone(String sMotherPhone) {
        this.sMotherPhone = sMotherPhone;
    }

    public String getsOtherPhone() {
        return sOtherPhone;
    }

    public void setsOtherPhone(String sOtherPhone) {
        this.sOtherPhone = sOtherPhone;
    }

    public String getsPortrait() {
        return sPortrait;
    }

    public void setsPortrait(String sPortrait) {
        this.sPortrait = sPortrait;
    }
}
