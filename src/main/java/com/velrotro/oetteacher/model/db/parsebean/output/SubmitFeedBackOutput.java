package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 提交意见反馈
 */
public class SubmitFeedBackOutput {
}
