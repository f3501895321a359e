/*
 * Represents one class a teacher has. It is Serializable and also an IDBEntity written to the
 * "TeacherClass" table. Selection is held twice, as the boolean clazz and the int isxz. getIsxz
 * recomputes isxz from clazz on every call, and setIsxz sets clazz from isxz, so clazz decides the
 * result. getContentValues writes isxz through getIsxz, so the stored value is 1 or 0 following
 * clazz, and isChecked is not written at all.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.velrotro.commons.db.IDBEntity;

import java.io.Serializable;

public class TeacherClass implements Serializable,IDBEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts the class unselected, with clazz false and isxz 0. iNum, iLock and iTchId stay 0.
	 */
	public TeacherClass(String sClassId, String sClassName) {
		super();
		this.sClassId = sClassId;
		this.sClassName = sClassName;
		this.clazz = false;
		isxz = 0;
	}

	/**
	 * Leaves the id and name null and clazz false. isxz gets its field initializer 0.
	 */
	public TeacherClass() {
		super();
	}

	private String sClassId;
	private String sClassName;
	private int iNum;
	/**
	 * isChecked is not in getContentValues, so it does not survive a database round trip.
	 */
	private boolean isChecked;
	private int iLock;// 锁
	private boolean clazz;// 是否选中
	private int isxz = 0;// 是否选中
	private int iTchId;// 老师ID
	
	

	public String getsClassId() {
		return sClassId;
	}

	public void setsClassId(String sClassId) {
		this.sClassId = sClassId;
	}

	public String getsClassName() {
		return sClassName;
	}

	public void setsClassName(String sClassName) {
		this.sClassName = sClassName;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getiLock() {
		return iLock;
	}

	public void setiLock(int iLock) {
		this.iLock = iLock;
	}

	public boolean isClazz() {
		return clazz;
	}

	public void setClazz(boolean clazz) {
		this.clazz = clazz;
	}

	public int getiTchId() {
		return iTchId;
	}

	public void setiTchId(int iTchId) {
		this.iTchId = iTchId;
	}

	/**
	 * Overwrites isxz from clazz before returning. For example, after setIsxz(5), clazz is true
	 * and this returns 1, not 5.
	 */
	public int getIsxz() {
		if (this.clazz) {
			this.isxz = 1;
		} else {
			this.isxz = 0;
		}
		return this.isxz;
	}

	/**
	 * Any nonzero value, negatives included, marks the class selected. The raw value stays in isxz
	 * until the next getIsxz call rewrites it to 0 or 1.
	 */
	public void setIsxz(int isxz) {
		this.isxz = isxz;
		if (isxz == 0) {
			this.clazz = false;
		} else {
			this.clazz = true;
		}

	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("sClassId", sClassId);
		values.put("sClassName", sClassName);
		values.put("iNum", iNum);
		values.put("iLock", iLock);
		// Reads through getIsxz rather than the field so the stored flag follows clazz.
		values.put("isxz", getIsxz());
		values.put("iTchId", iTchId);
		return values;
	}

	@Override
	public String getTableName() {
		return "TeacherClass";
	}

}
