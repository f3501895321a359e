package com.velrotro.oetteacher.model.db.parsebean.bean;

/** 描述:添加学生到班级EventBus中间类*/
public class AddStuToClassEvent
{
}
