package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 创建班级
 */
public class CreateClassOutput {
}
