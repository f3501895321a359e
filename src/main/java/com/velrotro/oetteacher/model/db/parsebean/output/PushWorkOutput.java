package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 布置作业
 */
public class PushWorkOutput {

}
