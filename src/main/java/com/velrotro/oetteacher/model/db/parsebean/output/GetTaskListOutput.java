/*
 * One student's task entry from a list response. It has its own row fields plus a nested
 * TaskDetail parsed from the "task_info" JSON key. As an InnerClassIDBEntity, getContentValues
 * writes only the eight own fields, while getInnerClass hands back the nested TaskDetail
 * separately. getTableName returns "TaskDetail", the same name TaskDetail itself returns.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.velrotro.commons.db.annotation.Ignore;
import com.velrotro.commons.db.annotation.PrimaryKey;
import com.velrotro.oetteacher.model.db.InnerClassIDBEntity;
import com.velrotro.oetteacher.model.db.parsebean.bean.TaskDetail;

/**
 * 获取学生作业列表
 */
public class GetTaskListOutput implements InnerClassIDBEntity {
	/**
	 * Returns taskInfo as it is, which is null when no task_info was parsed or set.
	 */
	@Override
	public Object getInnerClass() {
		return taskInfo;
	}
	private int iCoId;
	private int iClassId;
	/**
	 * sTaskId is the annotated key, the same field name and annotation TaskDetail uses.
	 */
	@PrimaryKey
	private String sTaskId;
	private int iBookId;
	private int iStuId;
	private int iDoState;
	private int iCreateTime;
	private int iState;
	
	/**
	 * Marked Ignore and left out of getContentValues, so its data is exposed only through
	 * getInnerClass and getTaskInfo.
	 */
	@Ignore
	@SerializedName("task_info")
	private TaskDetail taskInfo;

	
	@Override
	public ContentValues getContentValues() {
		// Keys match the field names. iClassId, iStuId and iDoState are written here but not by
		// TaskDetail.getContentValues, and TaskDetail writes iType, iTchId, sQuestStr, iEndTime
		// and aClassId, which this method does not.
		ContentValues values = new ContentValues();
		values.put("iCoId", iCoId);
		values.put("iClassId", iClassId);
		values.put("sTaskId", sTaskId);
		values.put("iBookId", iBookId);
		values.put("iStuId", iStuId);
		values.put("iDoState", iDoState);
		values.put("iCreateTime", iCreateTime);
		values.put("iState", iState);
		return values;
	}

	public int getiCoId() {
		return iCoId;
	}

	public void setiCoId(int iCoId) {
		this.iCoId = iCoId;
	}

	public int getiClassId() {
		return iClassId;
	}

	public void setiClassId(int iClassId) {
		this.iClassId = iClassId;
	}

	public String getsTaskId() {
		return sTaskId;
	}

	public void setsTaskId(String sTaskId) {
		this.sTaskId = sTaskId;
	}

	public int getiBookId() {
		return iBookId;
	}

	public void setiBookId(int iBookId) {
		this.iBookId = iBookId;
	}

	public int getiStuId() {
		return iStuId;
	}

	public void setiStuId(int iStuId) {
		this.iStuId = iStuId;
	}

	public int getiDoState() {
		return iDoState;
	}

	public void setiDoState(int iDoState) {
		this.iDoState = iDoState;
	}

	public int getiCreateTime() {
		return iCreateTime;
	}

	public void setiCreateTime(int iCreateTime) {
		this.iCreateTime = iCreateTime;
	}

	public int getiState() {
		return iState;
	}

	public void setiState(int iState) {
		this.iState = iState;
	}

	public TaskDetail getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(TaskDetail taskInfo) {
		this.taskInfo = taskInfo;
	}

	@Override
	public String getTableName() {
		return "TaskDetail";
	}

}
