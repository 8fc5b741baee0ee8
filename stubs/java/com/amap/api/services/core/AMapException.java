/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its searches need AMap's
 * servers. Here it names the result codes the stand-in's searches report: 1000 for success, 1901
 * for a query missing what it asks about (a route's start or end, a POI search's query, a
 * reverse geocode's point).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
