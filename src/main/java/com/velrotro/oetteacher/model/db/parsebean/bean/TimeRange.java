/*
 * Serializable holder of a range id iRangId, a display string sShow and an int t, with no logic
 * and no database mapping.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

public class TimeRange implements Serializable {

	
	private int iRangId;
	private String sShow;
	private int t;
	public int getiRangId() {
		return iRangId;
	}
	public void setiRangId(int iRangId) {
		this.iRangId = iRangId;
	}
	public String getsShow() {
		return sShow;
	}
	public void setsShow(String sShow) {
		this.sShow = sShow;
	}
	public int getT() {
		return t;
	}
	public void setT(int t) {
		this.t = t;
	}

	
}
