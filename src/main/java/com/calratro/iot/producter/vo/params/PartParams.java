/*
 * Pairs a device id filter with the inherited page fields; the constructor passes pageNo straight
 * through as pageNum.
 */
package com.calratro.iot.producter.vo.params;

/**
 * Paged query of a device's monitored parts.
 */
public class PartParams extends PaginationParams {

    private String deviceId;

    public PartParams(int pageNo, int pageSize) {
        super(pageNo, pageSize);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
