/*
 * Marker category for a company (1) or a device (2), with int and string accessors.
 */
package com.calratro.iot.producter.vo.enums;

public enum MarkerType {

    COMPANY(1),/// 一公司
    DEVICE(2);/// 一设备


    MarkerType(int type) {
        this.type = type;
    }

    public int getTypeInt() {
        return this.type;
    }

    public String getTypeString() {
        return String.valueOf(this.type);
    }

    private int type;

    /**
     * Any code other than 2, including 0 or 3, resolves to COMPANY.
     */
    public static MarkerType getType(int value) {
        if (value == COMPANY.type) return COMPANY;
        if (value == DEVICE.type) return DEVICE;
        return COMPANY;
    }
}
