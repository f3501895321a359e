/*
 * Holds one parsed audio result: the id of an audio file plus a list of QuestResBean entries,
 * exposed through plain getters and setters that do no copying or null handling.
 */
package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.util.List;

/** 描述:作业音频解析bean. */
public class AllDetail
{
    /** 音频文件ID */
    private String    sFileId;
    /** 题ID，答案结果或音频文件ID*/
    private List<QuestResBean> aQuestRes;

    public String getsFileId()
    {
        return sFileId;
    }

    public void setsFileId(String sFileId)
    {
        this.sFileId = sFileId;
    }

    public List<QuestResBean> getaQuestRes()
    {
        return aQuestRes;
    }

    public void setaQuestRes(List<QuestResBean> aQuestRes)
    {
        this.aQuestRes = aQuestRes;
    }
}
