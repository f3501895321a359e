/*
 * Stores named key/value settings, each set in its own properties file under a config folder on
 * external storage, with one lazily created instance for the box file and one for the control
 * file. getProperty rereads the file on every call. setProperty loads, changes and rewrites the
 * file while holding the instance's lock.
 */
package com.zalnerex.service;

import android.os.Environment;

import com.zalnerex.provider.core.db.CPVDPropertiesUtil;
import com.zalnerex.service.common.XmFileUtil;

import java.util.Properties;

/**
 * 服务配置, 每个配置保存为 <外部存储>/zalnerex/config/ 下的一个 .ini 文件
 */
public class XmConfig {

    private static XmConfig boxConfig;
    private static XmConfig controlConfig;

    private final String fileName;

    private XmConfig(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Rebuilt on each call, so it follows the current external storage directory.
     */
    private String getFilePath() {
        return Environment.getExternalStorageDirectory() + "/zalnerex/config/" + fileName;
    }

    /** 文件盒子配置 */
    public static synchronized XmConfig getBoxConfig() {
        if (boxConfig == null) {
            boxConfig = new XmConfig("box.ini");
        }
        return boxConfig;
    }

    /** 管控配置 */
    public static synchronized XmConfig getControlConfig() {
        if (controlConfig == null) {
            controlConfig = new XmConfig("control.ini");
        }
        return controlConfig;
    }

    /**
     * null when the key is not stored
     */
    public synchronized String getProperty(String key) {
        return CPVDPropertiesUtil.getProperty(getFilePath(), key);
    }

    /**
     * Stores the value at once; a null value removes the key.
     */
    public synchronized void setProperty(String key, String value) {
        String filePath = getFilePath();
        // Creates the file and its folders first, so store can open the file for writing.
        XmFileUtil.createFileNotExists(filePath);
        // Loading before the change keeps the other keys, because store rewrites the whole file.
        Properties properties = CPVDPropertiesUtil.load(filePath);
        if (value == null) {
            // Properties rejects null values, so null gets its own branch; removing a missing key
            // changes nothing.
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        CPVDPropertiesUtil.store(filePath, properties);
    }
}
