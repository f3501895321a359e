/*
 * Holds the login result: session id, user id, school id and school name. Plain getters and
 * setters do no checks, so fields never set stay null or 0.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

public class LoginOutput {

	private String sSessionId;
	/**
	 * iUserId is an int here, while Teacher keeps its iUserId as a String.
	 */
	private int iUserId;
	private int iSchoolId;
	private String sSchoolName;

	

    public String getsSessionId() {
		return sSessionId;
	}

	public void setsSessionId(String sSessionId) {
		this.sSessionId = sSessionId;
	}

	public int getiUserId() {
		return iUserId;
	}

	public void setiUserId(int iUserId) {
		this.iUserId = iUserId;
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

}
