/*
 * Paginated device query parameters with an optional device type and product name.
 */
package com.calratro.iot.producter.vo.params;

public class DeviceParams extends PaginationParams {

    /**
     * Boxed, so it stays null until set, whereas a primitive field would default to 0.
     */
    private Integer deviceTypeSid;
    private String productName;

    /**
     * Only constructor; the page number and size are passed to PaginationParams.
     */
    public DeviceParams(int pageNum,int pageSize){
        super(pageNum,pageSize);
    }

    public Integer getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(Integer deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
