package com.velrotro.oetteacher.model.db.parsebean.bean;

/** 描述:学生班级列表和学生数量的EventBus中间类*/
public class DeleteStuFromClassEvent
{
}
