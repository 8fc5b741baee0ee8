/*
 * Adds a device id and a document type code to the inherited page number and size; both filters
 * are strings that stay null unless set.
 */
package com.calratro.iot.producter.vo.params;

/**
 * Paged query of a device's (or a model's) records.
 */
public class DidPaginationParams extends PaginationParams {

    private String deviceId;
    private String deviceDocsTypeCode;

    /**
     * Leaves pageNum and pageSize at 0, so a query built this way needs both setters before it is
     * sent.
     */
    public DidPaginationParams() {
    }

    public DidPaginationParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceDocsTypeCode() {
        return deviceDocsTypeCode;
    }

    public void setDeviceDocsTypeCode(String deviceDocsTypeCode) {
        this.deviceDocsTypeCode = deviceDocsTypeCode;
    }
}
