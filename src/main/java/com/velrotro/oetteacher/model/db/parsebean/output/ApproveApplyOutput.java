package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 审批师生绑定请求
 */
public class ApproveApplyOutput {

}
