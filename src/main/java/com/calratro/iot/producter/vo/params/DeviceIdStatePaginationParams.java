package com.calratro.iot.producter.vo.params;

/**
 * Paged query of a device's records in one state.
 */
public class DeviceIdStatePaginationParams extends DidPaginationParams {

    private String state;

    /**
     * No no-argument constructor, so paging must be given on creation.
     */
    public DeviceIdStatePaginationParams(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
