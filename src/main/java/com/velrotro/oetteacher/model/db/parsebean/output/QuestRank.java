/*
 * One student's result for a question: the student's id and name, total score, total time and an
 * AllDetail breakdown. The class is Serializable so it can be passed whole. Gson's SerializedName
 * reads the id field from the JSON key "_id", and the other fields use their own names.
 */
package com.velrotro.oetteacher.model.db.parsebean.output;

import com.google.gson.annotations.SerializedName;
import com.velrotro.oetteacher.model.db.parsebean.bean.AllDetail;

import java.io.Serializable;

public class QuestRank implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("_id")
    // mongo 查询返回的字段 _id
    private String id;

    private int iQuestId;
    private int iStuId;
    private int iAllScore;
    private int iAllTime;
    private String sStuName;
    /**
     * Java serialization of a QuestRank with a non-null aAllDetail succeeds only if AllDetail is
     * itself Serializable. Otherwise it throws NotSerializableException.
     */
    private AllDetail aAllDetail;

    public int getiQuestId() {
        return iQuestId;
    }

    public void setiQuestId(int iQuestId) {
        this.iQuestId = iQuestId;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getiStuId() {
        return iStuId;
    }

    public void setiStuId(int iStuId) {
        this.iStuId = iStuId;
    }


    public int getiAllScore() {
        return iAllScore;
    }

    public void setiAllScore(int iAllScore) {
        this.iAllScore = iAllScore;
    }

    public int getiAllTime() {
        return iAllTime;
    }

    public void setiAllTime(int iAllTime) {
        this.iAllTime = iAllTime;
    }

    public AllDetail getaAllDetail() {
        return aAllDetail;
    }

    public void setaAllDetail(AllDetail aAllDetail) {
        this.aAllDetail = aAllDetail;
    }

    public String getsStuName() {
        return sStuName;
    }

    public void setsStuName(String sStuName) {
        this.sStuName = sStuName;
    }
}
