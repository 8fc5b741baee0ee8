package com.calratro.iot.producter.database.vo;

/**
 * One row of t_cache: the JSON cached for a user under a type.
 */
public class UserCacheEntry {

    private int cacheIndex;
    /**
     * The column stores this enum's code.
     */
    private UserCacheType cacheType;
    /**
     * The cached JSON text, read back through getCacheValue.
     */
    private String cacheValue;

    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public void setCacheType(UserCacheType cacheType) {
        this.cacheType = cacheType;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }
}
