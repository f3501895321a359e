package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 删除班
 */
public class DeleteClassOutput {
}
