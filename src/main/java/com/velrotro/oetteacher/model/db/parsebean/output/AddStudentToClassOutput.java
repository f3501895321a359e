package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 将学生添加至班级
 */
public class AddStudentToClassOutput {
}
