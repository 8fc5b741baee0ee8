/*
 * Holds one measure point as a Serializable bean: its identity, its latest value with unit and
 * state, and display settings, each stored as given with no checks.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * A measure point of a monitored part and its latest reading.
 */
public class MeasurePointVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * Kept as text; nothing here checks that it is a number.
     */
    private String pointValue;
    private String unit;
    private String state;
    /**
     * displayIcon is an Integer and may be null, while displayButton below is an int that reads 0
     * when unset, so a missing value shows differently in the two.
     */
    private Integer displayIcon;
    private int displayButton;
    /**
     * A code compared as text; no list of allowed codes is kept here.
     */
    private String pointTypeCode;
    private String deviceName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(Integer displayIcon) {
        this.displayIcon = displayIcon;
    }

    public int getDisplayButton() {
        return displayButton;
    }

    public void setDisplayButton(int displayButton) {
        this.displayButton = displayButton;
    }

    public String getPointTypeCode() {
        return pointTypeCode;
    }

    public void setPointTypeCode(String pointTypeCode) {
        this.pointTypeCode = pointTypeCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
