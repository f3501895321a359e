package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/** 描述:更新班级列表和班级状态的EventBus中间类*/
public class ClassInfoChangedEvent implements Serializable
{
}
