/*
 * Integer constants naming a switch status: none, open or close, with source-only retention.
 */
package com.zalnerex.service.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 开关状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AppSwitchStatus {
    int NULL = 0;
    int OPEN = 1;
    int CLOSE = 2;
}
