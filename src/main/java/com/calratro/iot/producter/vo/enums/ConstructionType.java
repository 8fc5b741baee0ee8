/*
 * Enumerates construction codes, with int and string accessors and a lookup from code to constant.
 */
package com.calratro.iot.producter.vo.enums;

public enum ConstructionType {
    ELECTRICITY(1),
    CLOUD_TABLE(18),
    CAREMA(5),
    GD92(19);
    ConstructionType(int type) {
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
     * Unknown codes fall back to ELECTRICITY, so getConstructionType(7) and getConstructionType(1)
     * both return ELECTRICITY; the codes checked are 18, 1, 5 and 19.
     */
    public static ConstructionType getConstructionType(int value) {
        if (value == CLOUD_TABLE.type ) return CLOUD_TABLE;
        if (value == ELECTRICITY.type) return ELECTRICITY;
        if (value == CAREMA.type) return CAREMA;
        if (value == GD92.type) return GD92;
        return ELECTRICITY;
    }

}
