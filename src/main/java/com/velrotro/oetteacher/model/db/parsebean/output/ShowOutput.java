/*
 * Describes one assigned homework together with the student submissions for it. The outer object
 * holds the task's type, book, time, teacher, question, state, create and end times, and its class
 * ids. Each nested Show holds a student id and name, upload time, score, audio file id, teacher
 * comments, a praise flag and the questions. Both levels implement Serializable, so every element
 * type in the lists must be serializable too for the whole tree to be written. The list getters
 * return the stored lists themselves.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.model.db.parsebean.bean.QuestResBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowOutput implements Serializable {
    private static final long serialVersionUID = 1L;
    private int iType;
    private int iBookId;
    private int iTime;
    private int iTchId;
    private int iQuestId;
    private int iState;
    private int iCreateTime;
    private int iEndTime;
    /**
     * aClassId here is a list of ids, while TaskDetail stores aClassId as one String.
     */
    private List<String> aClassId;
    /**
     * getList returns this field itself, which is null if it was never set, so callers that
     * iterate it must check for null.
     */
    private List<Show> list;

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getiBookId() {
        return iBookId;
    }

    public void setiBookId(int iBookId) {
        this.iBookId = iBookId;
    }

    public int getiTime() {
        return iTime;
    }

    public void setiTime(int iTime) {
        this.iTime = iTime;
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


    public List<Show> getList() {
        return list;
    }

    public void setList(List<Show> list) {
        this.list = list;
    }


    /**
     * Static nested, so it can be built and serialized without an outer ShowOutput. Without an
     * explicit serialVersionUID, the runtime derives one from the class structure, so adding or
     * removing a field changes it and earlier serialized Show data no longer reads back.
     */
    public static class Show implements Serializable {
        private int iNo;
        private int iStuId;
        private int iUploadTime;
        private int iScore;
        private String sAudiofileId;
        /**
         * Starts as an empty string, unlike the other String fields, so getsClassName returns ""
         * rather than null until a value is set.
         */
        private String sClassName = "";
        private String sStuName;
        private String stuTaskId;// 学生作业id
        /**
         * sTaskRes is a List despite its s prefix, and its QuestResBean elements must be
         * Serializable for Show to serialize.
         */
        private List<QuestResBean> sTaskRes;// 老师评论list
        private int praise;// 是否点赞
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
         */
        private ArrayList<HomeWork.WorkBean.QuestionsBean> questions;//习题

        public ArrayList<HomeWork.WorkBean.QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(ArrayList<HomeWork.WorkBean.QuestionsBean> questions) {
            this.questions = questions;
        }

        public int getiNo() {
            return iNo;
        }

        public void setiNo(int iNo) {
            this.iNo = iNo;
        }

        public int getiStuId() {
            return iStuId;
        }

        public void setiStuId(int iStuId) {
            this.iStuId = iStuId;
        }


        public int getiUploadTime() {
            return iUploadTime;
        }

        public void setiUploadTime(int iUploadTime) {
            this.iUploadTime = iUploadTime;
        }


        public int getiScore() {
            return iScore;
        }

        public void setiScore(int iScore) {
            this.iScore = iScore;
        }


        public String getsAudiofileId() {
            return sAudiofileId;
        }

        public void setsAudiofileId(String sAudiofileId) {
            this.sAudiofileId = sAudiofileId;
        }

        public String getsClassName() {
            return sClassName;
        }

        public void setsClassName(String sClassName) {
            this.sClassName = sClassName;
        }

        public String getsStuName() {
            return sStuName;
        }

        public void setsStuName(String sStuName) {
            this.sStuName = sStuName;
        }

        public List<QuestResBean> getsTaskRes() {
            return sTaskRes;
        }

        public void setsTaskRes(List<QuestResBean> sTaskRes) {
            this.sTaskRes = sTaskRes;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }


        public String getStuTaskId() {
            return stuTaskId;
        }

        public void setStuTaskId(String stuTaskId) {
            this.stuTaskId = stuTaskId;
        }
    }

}
