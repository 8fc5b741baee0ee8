package com.calratro.iot.producter.database.vo;

/**
 * Kind of a row in t_cache; the code is what the type column stores.
 */
public enum UserCacheType {
    /**
     * These codes are stored in the database, so changing or reusing one misreads existing rows.
     */
    USERS(1), COMPANY(2), DEVICE(3), MODEL(4);

    private final int type;

    UserCacheType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The type stored under this code, or null for an unknown code.
     */
    public static UserCacheType getType(int type) {
        // An unknown code gives null, so callers must check.
        for (UserCacheType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
