/*
 * Key/value record of the platform cache with a local row id that can be set but not read here.
 */
package com.zalnerex.provider.core.dto;

/**
 * 平台缓存数据 (key/value)
 */
public class CPVDCache {
    private long id;
    private String key;
    private String value;

    public CPVDCache() {
    }

    /**
     * Leaves id at 0 until setId assigns the row id.
     */
    public CPVDCache(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
