/*
 * Describes one homework assignment with its per-student results and turns the assignment's scalar
 * fields into a database row. The outer type carries the assignment ids, state, two int times and
 * class ids, plus a list of nested WorkDetail entries, one per student submission.
 * getContentValues and getTableName implement IDBEntity, so whatever consumes that interface gets
 * one row and its table name. The nested entries and the class id list are not part of that row.
 * Both the outer and nested types implement Serializable.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.velrotro.commons.db.IDBEntity;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson reads and writes id under the key _id through SerializedName, and getContentValues also
 * uses _id as the column name, so the id keeps the same key in both places.
 */
public class WorkDetailOutput implements Serializable,IDBEntity{

    /**
     * 作业ID
     */
    @SerializedName("_id")
    private String id;
    /**
     * 教材id
     */
    private int iBookId;
    /**
     * 老师id
     */
    private int iTchId;
    /**
     * 试卷id
     */
    private int iQuestId;
    /**
     * 状态
     */
    private int iState;
    /**
     * 创建时间
     */
    private int iCreateTime;
    /**
     * 结束时间
     */
    private int iEndTime;
    /**
     * 班级id列表
     */
    private List<String> aClassId;
    /**
     * 班级ID
     */
    private String classId;

    /**
     * 学生作业数组
     */
    private List<WorkDetail> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getiBookId() {
        return iBookId;
    }

    public void setiBookId(int iBookId) {
        this.iBookId = iBookId;
    }

    public int getiTchId() {
        return iTchId;
    }

    public void setiTchId(int iTchId) {
        this.iTchId = iTchId;
    }

    public int getiQuestId() {
        return iQuestId;
    }

    public void setiQuestId(int iQuestId) {
        this.iQuestId = iQuestId;
    }

    public int getiState() {
        return iState;
    }

    public void setiState(int iState) {
        this.iState = iState;
    }

    public int getiCreateTime() {
        return iCreateTime;
    }

    public void setiCreateTime(int iCreateTime) {
        this.iCreateTime = iCreateTime;
    }

    public int getiEndTime() {
        return iEndTime;
    }

    public void setiEndTime(int iEndTime) {
        this.iEndTime = iEndTime;
    }

    public List<String> getaClassId() {
        return aClassId;
    }

    public void setaClassId(List<String> aClassId) {
        this.aClassId = aClassId;
    }

    public List<WorkDetail> getList() {
        return list;
    }

    public void setList(List<WorkDetail> list) {
        this.list = list;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Builds the row from eight fields, each column named after its field except id, which goes
     * under _id. aClassId and list are left out, so only the single classId string records a
     * class. A null id or classId is put as a null value.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", this.id);
        values.put("iBookId", this.iBookId);
        values.put("iTchId", this.iTchId);
        values.put("iQuestId", this.iQuestId);
        values.put("iState", this.iState);
        values.put("iCreateTime", this.iCreateTime);
        values.put("iEndTime", this.iEndTime);
        values.put("classId", this.classId);
        return values;
    }

    /**
     * The table name is a fixed literal equal to the simple class name, so renaming the class
     * leaves the table unchanged.
     */
    @Override
    public String getTableName() {
        return "WorkDetailOutput";
    }

    /**
     * One student's submission within the assignment: student id, upload time, score, audio file
     * id, class and student names, iNo, the submission's task id and its questions, plus praise
     * and download fields.
     */
    public static class WorkDetail implements Serializable{
        /**
         * Like the outer id, this one is read from the _id key. WorkDetail is not an IDBEntity, so
         * it has no row mapping of its own.
         */
        @SerializedName("_id")
        private String id;
        private int iStuId;
        private int iUploadTime;
        private int iScore;
        private String sAudiofileId;
        private String sClassName;
        private String sStuName;
        private int iNo;
        /**
         * 作业详情ID
         */
        private String stuTaskId;
        /**
         * Questions reuse HomeWork's nested question type and are typed as ArrayList, so the
         * setter needs an ArrayList rather than any List.
         */
        private ArrayList<HomeWork.WorkBean.QuestionsBean> questions;

        /**
         * 1代表点赞了，0代表未点赞
         */
        private int praise;

        /**
         * 下载百分比
         */
        private int downloadPercent;
        /**
         * 是否需要下载
         */
        private boolean isNeedDownload;
        /**
         * 班级ID
         */
        private String classId;

        public ArrayList<HomeWork.WorkBean.QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(ArrayList<HomeWork.WorkBean.QuestionsBean> questions) {
            this.questions = questions;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIStuId() {
            return iStuId;
        }

        public void setIStuId(int iStuId) {
            this.iStuId = iStuId;
        }

        public int getIUploadTime() {
            return iUploadTime;
        }

        public void setIUploadTime(int iUploadTime) {
            this.iUploadTime = iUploadTime;
        }

        public int getIScore() {
            return iScore;
        }

        public void setIScore(int iScore) {
            this.iScore = iScore;
        }

        public String getSAudiofileId() {
            return sAudiofileId;
        }

        public void setSAudiofileId(String sAudiofileId) {
            this.sAudiofileId = sAudiofileId;
        }

        public String getSClassName() {
            return sClassName;
        }

        public void setSClassName(String sClassName) {
            this.sClassName = sClassName;
        }

        public String getSStuName() {
            return sStuName;
        }

        public void setSStuName(String sStuName) {
            this.sStuName = sStuName;
        }

        public int getINo() {
            return iNo;
        }

        public void setINo(int iNo) {
            this.iNo = iNo;
        }


        public String getStuTaskId() {
            return stuTaskId;
        }

        public void setStuTaskId(String stuTaskId) {
            this.stuTaskId = stuTaskId;
        }

        public int getPraise() {
            return praise;
        }
        /**
         * Only the exact value 1 counts as praised; 0 and any other number return false.
         */
        public boolean isPraised() {
            return praise == 1;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }


        public int getDownloadPercent() {
            return downloadPercent;
        }

        /**
         * Stored as given: nothing clamps the percentage to the range 0..100.
         */
        public void setDownloadPercent(int downloadPercent) {
            this.downloadPercent = downloadPercent;
        }

        public boolean isNeedDownload() {
            return isNeedDownload;
        }

        /**
         * The field is named isNeedDownload while the accessors are isNeedDownload and
         * setNeedDownload. Gson works on fields, so it uses the key isNeedDownload.
         */
        public void setNeedDownload(boolean needDownload) {
            isNeedDownload = needDownload;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }
    }

}
