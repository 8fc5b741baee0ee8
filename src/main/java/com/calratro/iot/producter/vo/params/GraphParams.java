package com.calratro.iot.producter.vo.params;

/**
 * The readings of one measure point, by its id and type.
 */
public class GraphParams extends BaseParams {

    /**
     * Final with no setters: build a new object for each point.
     */
    private final String pointId;
    private final String pointTypeCode;

    public GraphParams(String pointId, String pointTypeCode) {
        this.pointId = pointId;
        this.pointTypeCode = pointTypeCode;
    }

    public String getPointId() {
        return pointId;
    }

    public String getPointTypeCode() {
        return pointTypeCode;
    }
}
