package com.velrotro.oetteacher.model.db.parsebean.output;

/**
 * 锁定或解锁班级
 */
public class LockOrUnlockClassOutput {
}
