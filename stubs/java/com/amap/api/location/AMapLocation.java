/*
 * Stand-in for AMap's SDK (com.amap.api.location), which is not served: its location needs
 * native libraries and AMap's servers. Here an AMapLocation is a Location (provider "lbs") with
 * an error code (0 and "success" for a fix) and the city it lies in, named by the stand-in's
 * Gazetteer ("" outside the cities it knows); the city code is the simulated one.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Always 0 in this stub; AMap sets nonzero codes on failure.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
