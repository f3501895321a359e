package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 删除作业
 */
public class DeleteWorkOutput {
}
