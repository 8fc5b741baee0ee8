/*
 * Classifies measurement point codes into point kinds, folding ranges of sub-codes into a single
 * kind and exposing each kind's base code as a string.
 */
package com.calratro.iot.producter.vo.enums;

public enum PointRecType {
    UNKNOWN(0),/// 未知
    TEMPERATURE(101),/// 一温度
    CURRENT(102),/// 一电流
    VOLTAGE(103),/// 一电压
    WATER_LEVEL(11001),/// 水位
    WATER_PRESSURE(11101),//水压
    AIR_PRESSURE(11102),//气压
    LOAD(104), //  负载
    LEAKAGE(10901),//泄露
    RATE(10700),///费率 double
    CONTROLLED_SWITCH(201),//受控开关
    UNCONTROLLABLE_SWITCH(202),//不可控开关
    GENERAL_REMOTE_SIGNALING(203);//普通遥信

    PointRecType(int type) {
        this.type = type;
    }

    public String getTypeString() {
        return String.valueOf(this.type);
    }

    private int type;

    /**
     * Each kind matches its base code, and four kinds also match a block of sub-codes: 10100–10105
     * give TEMPERATURE, 10201–10204 CURRENT and 10301–10307 VOLTAGE. So 10302 yields VOLTAGE,
     * while 10106 matches nothing and yields UNKNOWN.
     */
    public static PointRecType getPointRecType(int value) {
        if (value == TEMPERATURE.type ||(value>= 10100 && value<=10105)) return TEMPERATURE;
        if (value == CURRENT.type ||(value>= 10201 && value<=10204)) return CURRENT;
        if (value == VOLTAGE.type ||(value>= 10301 && value<=10307)) return VOLTAGE;
        if (value == WATER_LEVEL.type ) return WATER_LEVEL;
        if (value == WATER_PRESSURE.type) return WATER_PRESSURE;
        if (value == AIR_PRESSURE.type) return AIR_PRESSURE;
        // LOAD spans three sub-code blocks; a code between them, such as 10405 or 10500, is not
        // matched and ends as UNKNOWN, while 10503 yields LOAD.
        if (value== LOAD.type ||(value>= 10401 && value<=10404) ||(value>= 10501 && value<=10504)||(value>= 10601 && value<=10604)) return LOAD;
        if (value == LEAKAGE.type) return LEAKAGE;
        if (value == RATE.type) return RATE;
        if (value == CONTROLLED_SWITCH.type) return CONTROLLED_SWITCH;
        if (value == UNCONTROLLABLE_SWITCH.type) return UNCONTROLLABLE_SWITCH;
        if (value == GENERAL_REMOTE_SIGNALING.type) return GENERAL_REMOTE_SIGNALING;
        return UNKNOWN;
    }
}
