/*
 * Holds one standard's name, result and unit as Serializable text, with no checks.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * A standard checked in a patrol or inspection, and its result.
 */
public class PatrolStandardValueVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String standardName;
    /**
     * Text even for numbers, with the unit kept apart, e.g. result "5.2" with unit "MPa".
     */
    private String result;
    private String unit;

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
