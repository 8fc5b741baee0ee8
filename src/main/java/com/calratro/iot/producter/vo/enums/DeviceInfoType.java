/*
 * A two-valued device info type with a lookup from code to constant.
 */
package com.calratro.iot.producter.vo.enums;

public enum DeviceInfoType {
    EXCEPTION(1),
    QUALITY(2);

    DeviceInfoType(int type) { this.type = type; }

    public int getTypeInt() {
        return this.type;
    }

    public String getTypeString() {
        return String.valueOf(this.type);
    }

    private int type;

    /**
     * Only code 1 yields EXCEPTION; every other value, including 2, 0 or a negative number,
     * returns QUALITY.
     */
    public static DeviceInfoType getDeviceInfoType(int value) {
        if (value == EXCEPTION.type) return EXCEPTION;
        if (value == QUALITY.type) return QUALITY;
        return QUALITY;
    }
}
