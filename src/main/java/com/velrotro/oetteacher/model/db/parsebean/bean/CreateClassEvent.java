package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/** 描述:老师创建班级通过EventBus传递bean类*/
public class CreateClassEvent implements Serializable
{
}
