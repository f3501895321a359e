/*
 * Holds one page of homework results: a list of WorkBean items plus total element and page counts.
 * WorkBean is also a database entity. Its getContentValues flattens scalar fields into columns and
 * stores the nested doinfo, class list and question list as JSON text produced by JsonUtil.
 * DoInfoBean and QuestionsBean are the nested types serialized that way. QuestionsBean sorts by
 * question id and lets a separate score override its base score.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.velrotro.commons.db.IDBEntity;
import com.velrotro.utils.JsonUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class HomeWork implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set; no accessor here replaces a null list with an empty one.
     */
    private List<WorkBean> content;
    private int totalElements;
    private int totalPages;

    public List<WorkBean> getContent() {
        return content;
    }

    public void setContent(List<WorkBean> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * One homework item. It serves as both a Serializable bean and a row of the WorkBean table.
     */
    public static class WorkBean implements Serializable, IDBEntity {

        /**
         * Gson reads this from the JSON key _id, and getContentValues writes it to a column of the
         * same name.
         */
        @SerializedName("_id")
        private String id;
        private int iBookId;
        private int iTchId;
        private int iQuestId;
        private String sTaskId;
        private int iState;
        private int iCreateTime;
        private int iEndTime;
        private int iDoState;
        private DoInfoBean doinfo;
        private List<TeacherClass> aClassId;
        private List<QuestionsBean> questions;
        private String remainTime;
        private String sQuestInfo;
        private int iType;
        /**
         * Holds a String despite its i prefix; it has a getter but no setter, and getContentValues
         * does not write it.
         */
        private String iQuestName;
        private int iTime;
        private int iPassScore;

        @Override
        public ContentValues getContentValues() {
            // Writes seventeen columns, one for each field except iQuestName. Ints and strings are
            // stored directly, and the three nested values become JSON strings.
            ContentValues c = new ContentValues();
            c.put("_id",            id);
            c.put("iBookId",        iBookId);
            c.put("iType",          iType);
            c.put("iTchId",         iTchId);
            c.put("iQuestId",       iQuestId);
            c.put("sTaskId",        sTaskId);
            c.put("iState",         iState);
            c.put("iCreateTime",    iCreateTime);
            c.put("iEndTime",       iEndTime);
            c.put("iDoState",       iDoState);
            // Nested objects and lists cannot go into ContentValues directly, so each is converted
            // to a JSON string first; code that reads rows back must parse these columns again.
            c.put("doinfo",         JsonUtil.toJson(doinfo));
            c.put("aClassId",       JsonUtil.toJson(aClassId));
            c.put("questions",      JsonUtil.toJson(questions));
            c.put("sQuestInfo",     sQuestInfo);
            c.put("remainTime",     remainTime);
            c.put("iTime",          iTime);
            c.put("iPassScore",     iPassScore);
            return c;
        }

        public int getiType() {
            return iType;
        }

        public void setiType(int iType) {
            this.iType = iType;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        public int getiTime() {
            return iTime;
        }

        public void setiTime(int iTime) {
            this.iTime = iTime;
        }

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

        public String getsTaskId() {
            return sTaskId;
        }

        public void setsTaskId(String sTaskId) {
            this.sTaskId = sTaskId;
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

        public int getiDoState() {
            return iDoState;
        }

        public void setiDoState(int iDoState) {
            this.iDoState = iDoState;
        }

        public DoInfoBean getDoinfo() {
            return doinfo;
        }

        public void setDoinfo(DoInfoBean doinfo) {
            this.doinfo = doinfo;
        }

        public List<TeacherClass> getaClassId() {
            return aClassId;
        }

        /**
         * Builds a comma-separated list of class ids by prefixing each id with a comma and then
         * cutting the first character. For ids "a" and "b", the loop gives ",a,b" and the result
         * is "a,b". A null or empty list returns "".
         */
        public String getClasses(){
            if (null == aClassId || aClassId.size() == 0){
                return "";
            }else {
                String cls = "";
                Iterator<TeacherClass> iterator = aClassId.iterator();
                while (iterator.hasNext()) {
                    cls += "," + iterator.next().getsClassId();
                }
                // The first character is cut only when the string is longer than one character; a
                // single empty id leaves ",".
                if (cls.length() > 1){
                    cls = cls.substring(1);
                }
                return cls;
            }
        }

        public void setaClassId(List<TeacherClass> aClassId) {
            this.aClassId = aClassId;
        }

        public String getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(String remainTime) {
            this.remainTime = remainTime;
        }

        public String getsQuestInfo() {
            return sQuestInfo;
        }

        public void setsQuestInfo(String sQuestInfo) {
            this.sQuestInfo = sQuestInfo;
        }

        public String getiQuestName() {
            return iQuestName;
        }

        public int getiPassScore() {
            return iPassScore;
        }

        public void setiPassScore(int iPassScore) {
            this.iPassScore = iPassScore;
        }

        @Override
        public String getTableName() {
            return "WorkBean";
        }

        /**
         * Three int values tied to a task id. It is stored as one JSON string in the doinfo column
         * of its WorkBean.
         */
        public static class DoInfoBean implements Serializable {

            private String sTaskId;
            private int all;
            private int no;
            private int doX;

            public String getSTaskId() {
                return sTaskId;
            }

            public void setSTaskId(String sTaskId) {
                this.sTaskId = sTaskId;
            }

            public int getAll() {
                return all;
            }

            public void setAll(int all) {
                this.all = all;
            }

            public int getNo() {
                return no;
            }

            public void setNo(int no) {
                this.no = no;
            }

            public int getDoX() {
                return doX;
            }

            public void setDoX(int doX) {
                this.doX = doX;
            }
        }

        /**
         * One question inside a homework item. It is stored as part of the questions JSON column
         * and ordered by iQuestId.
         */
        public static class QuestionsBean implements Serializable, Comparable<QuestionsBean> {
            private String sTaskId;
            private String sQuestInfo;
            private int iQuestId;
            private int iScore;
            // -1 means no new score has been set; iScore is used instead
            private int newScore = -1;

            private String sAudiofileId;

            public QuestionsBean() {
            }

            /**
             * The shorter constructors leave iScore at 0, sTaskId and sAudiofileId null, and
             * newScore at -1.
             */
            public QuestionsBean(String sQuestInfo, int iQuestId) {
                this.sQuestInfo = sQuestInfo;
                this.iQuestId = iQuestId;
            }

            public QuestionsBean(String sQuestInfo, int iQuestId, int iScore) {
                this.sQuestInfo = sQuestInfo;
                this.iQuestId = iQuestId;
                this.iScore = iScore;
            }

            public QuestionsBean(String sQuestInfo, String sAudiofileId, int iQuestId, int iScore) {
                this.sQuestInfo = sQuestInfo;
                this.sAudiofileId = sAudiofileId;
                this.iQuestId = iQuestId;
                this.iScore = iScore;
            }

            public String getsAudiofileId() {
                return sAudiofileId;
            }

            public void setsAudiofileId(String sAudiofileId) {
                this.sAudiofileId = sAudiofileId;
            }

            public int getiScore() {
                return iScore;
            }

            public void setiScore(int iScore) {
                this.iScore = iScore;
            }

            public String getsTaskId() {
                return sTaskId;
            }

            public void setsTaskId(String sTaskId) {
                this.sTaskId = sTaskId;
            }

            public String getsQuestInfo() {
                return sQuestInfo;
            }

            public void setsQuestInfo(String sQuestInfo) {
                this.sQuestInfo = sQuestInfo;
            }

            public int getiQuestId() {
                return iQuestId;
            }

            public void setiQuestId(int iQuestId) {
                this.iQuestId = iQuestId;
            }

            /**
             * Falls back to iScore while newScore is still -1. For example, with iScore 5 and no
             * new score the result is 5; after setNewScore(8) it is 8; and setNewScore(-1) brings
             * back 5.
             */
            public int getNewScore() {
                if(-1 == newScore){
                    return iScore;
                }
                return newScore;
            }

            public void setNewScore(int newScore) {
                this.newScore = newScore;
            }

            @Override
            public int compareTo(QuestionsBean o) {
                // Orders questions by ascending iQuestId: 3 compared with 7 gives -4. The result
                // is correct only while the difference of the two ids fits in an int.
                return this.getiQuestId() - o.getiQuestId();
            }
        }
    }
}
