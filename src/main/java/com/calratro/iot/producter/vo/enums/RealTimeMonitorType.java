/*
 * Monitoring category codes 1 to 4, with a lookup that reports anything else as UNKNOWN.
 */
package com.calratro.iot.producter.vo.enums;

public enum RealTimeMonitorType {
    UNKNOWN(0),/// 未知
    ELECTRICALFIRE(1), // 监控标记分类
    FIREPOWER(2), // 监控标记分类
    SUPPLYPOWER(3), // 监控标记分类
    CONTROL(4); // 监控标记分类
    RealTimeMonitorType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    private int type;

    /**
     * Matches codes 1–4 exactly; anything else, such as 0 or 5, returns UNKNOWN instead of
     * throwing.
     */
    public static RealTimeMonitorType getType(int value) {
        if (value == ELECTRICALFIRE.type) return ELECTRICALFIRE;
        if (value == FIREPOWER.type) return FIREPOWER;
        if (value == SUPPLYPOWER.type) return SUPPLYPOWER;
        if (value == CONTROL.type) return CONTROL;
        return UNKNOWN;
    }
}
