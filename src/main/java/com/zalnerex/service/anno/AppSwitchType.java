/*
 * Integer constants naming a switch type: none, long or temp, with source-only retention.
 */
package com.zalnerex.service.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 开关类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AppSwitchType {
    int NULL = 0;
    int LONG = 1;
    int TEMP = 2;
}
