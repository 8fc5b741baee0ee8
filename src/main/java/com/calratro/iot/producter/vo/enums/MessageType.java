/*
 * Classifies numeric message codes, treating some as ranges and others as exact matches, and
 * returns UNKNOWN for the rest.
 */
package com.calratro.iot.producter.vo.enums;

/**
 * 消息类型
 */
public enum MessageType {
    UNKNOWN(0),/// 未知
    WARNING(201),
    ALARM(207),

    FAILURE(603),

    HIDDENHAZARDS(3),
    STATIC_RISK(11),
    HIGH_RISK(12),
    VIOLATION(8),
    TODO(104),
    NOTICE(105),
    OUTLINE(106),
    ACTION(107),
    REPAIR(1),
    CHANGE(2);



    MessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    private int type;

    /**
     * Ranges are checked first: 201–206 give WARNING, 207–210 ALARM and 603–613 FAILURE; the
     * remaining constants need an exact match. For example, 209 yields ALARM, 205 yields WARNING,
     * and 0 or 500 yields UNKNOWN.
     */
    public static MessageType getType(int value) {
        if (value>= WARNING.type && value <=206) return WARNING;
        if (value>= ALARM.type && value <=210) return ALARM;
        if (value>= FAILURE.type && value <=613) return FAILURE;
        if (value == HIDDENHAZARDS.type) return HIDDENHAZARDS;
        if (value == STATIC_RISK.type) return STATIC_RISK;
        if (value == HIGH_RISK.type) return HIGH_RISK;
        if (value == TODO.type) return TODO;
        if (value == NOTICE.type) return NOTICE;
        if (value == REPAIR.type) return REPAIR;
        if (value == CHANGE.type) return CHANGE;
        if (value == OUTLINE.type) return OUTLINE;
        if (value == ACTION.type) return ACTION;
        if (value == VIOLATION.type) return VIOLATION;


        return UNKNOWN;
    }
}
