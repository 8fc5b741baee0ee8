/*
 * Holds one reading as Serializable text, with its time kept both as text and as a Long.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * One stored reading of a measure point.
 */
public class MeasurePointRec implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String time;
    /**
     * A Long, so it may be null; unboxing a null to long throws.
     */
    private Long timeLong;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
    }
}
