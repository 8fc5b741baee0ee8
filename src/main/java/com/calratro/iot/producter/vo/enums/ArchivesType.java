/*
 * Maps integer archive type codes to enum constants and back, exposing each code as an int or a
 * decimal string.
 */
package com.calratro.iot.producter.vo.enums;

public enum ArchivesType {
    ATTENTION(1),//自身
    DOCUMENT(0),//文档
    MSGCENTER(100),//消息中心 ----> 单位
    DEVICE(101),//设备
    INITAPP(102),//初始化界面 ----> 单位
    DEVICEPATROL(103),//设备巡检
    PLANING(104);//防雷设计

    ArchivesType(int type) {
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
     * Compares the value with each constant's code in turn; any unmatched code, such as 5, falls
     * through to DOCUMENT instead of failing, so a caller cannot tell an unknown code from 0.
     */
    public static ArchivesType getType(int value) {
        if (value == ATTENTION.type ) return ATTENTION;
        if (value == DOCUMENT.type) return DOCUMENT;
        if (value == DEVICE.type) return DEVICE;
        if (value == MSGCENTER.type) return MSGCENTER;
        if (value == INITAPP.type) return INITAPP;
        if (value == DEVICEPATROL.type) return DEVICEPATROL;
        if (value == PLANING.type) return PLANING;

        return DOCUMENT;
    }
}
