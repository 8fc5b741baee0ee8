/*
 * Paginated query parameters that add a manufacturer id filter to those inherited from
 * PaginationParams.
 */
package com.calratro.iot.producter.vo.params;

public class CompanyParams extends PaginationParams {
    private String manufacturerId;

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }
}
