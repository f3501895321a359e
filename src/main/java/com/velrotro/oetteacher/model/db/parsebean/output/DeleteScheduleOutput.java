package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 删除日程
 */
public class DeleteScheduleOutput {

}
