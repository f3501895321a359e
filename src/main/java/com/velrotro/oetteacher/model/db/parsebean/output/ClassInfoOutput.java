/*
 * Response holder that pairs the String iCollId with a list of TeacherClass entries. The getter
 * returns the stored list itself and the setter keeps the caller's reference, so changes on either
 * side are shared. The list is null until it is set.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.List;

public class ClassInfoOutput {
	private String iCollId;
	private List<TeacherClass> studentClassList;

	public String getiCollId() {
		return iCollId;
	}

	public void setiCollId(String iCollId) {
		this.iCollId = iCollId;
	}

	public List<TeacherClass> getStudentClassList() {
		return studentClassList;
	}

	public void setStudentClassList(List<TeacherClass> studentClassList) {
		this.studentClassList = studentClassList;
	}

	
}
