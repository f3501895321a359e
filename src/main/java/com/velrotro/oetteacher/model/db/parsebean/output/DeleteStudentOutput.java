package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 删除学生
 */
public class DeleteStudentOutput {

}
