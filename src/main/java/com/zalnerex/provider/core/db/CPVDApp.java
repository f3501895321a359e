/*
 * Holds a single package name that is read through its getter and has no setter.
 */
package com.zalnerex.provider.core.db;

/**
 * 应用信息 (Gson)
 */
public class CPVDApp {
    private String pkgName;

    public String getPkgName() {
        return pkgName;
    }
}
