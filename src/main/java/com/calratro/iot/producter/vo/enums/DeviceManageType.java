/*
 * Maps six-digit device management codes to four constants, with int and string accessors.
 */
package com.calratro.iot.producter.vo.enums;

public enum DeviceManageType {

    HVC(390604),
    GGD(390502),
    TRANSFORMER(390401),
    DISTRIBUTORBOX(390501);

    DeviceManageType(int type) {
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
     * Resolves a DeviceManageType by exact code match; a code matching none of the four, such as
     * 390402, falls back to HVC instead of throwing.
     */
    public static DeviceManageType getDeviceInfoType(int value) {
        if (value == HVC.type) return HVC;
        if (value == GGD.type) return GGD;
        if (value == TRANSFORMER.type) return TRANSFORMER;
        if (value == DISTRIBUTORBOX.type) return DISTRIBUTORBOX;
        return HVC;
    }
}
