package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 修改班级名称
 */
public class ModifyClassNameOutput {
}
