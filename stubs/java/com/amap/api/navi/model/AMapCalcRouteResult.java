/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here it is the outcome of a route calculation: error code (0 for success), the
 * route ids, the calculation type (0 drive, 1 walk, 2 ride) and a description.
 */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final int[] routeid;
    private final int calcRouteType;
    private final String errorDescription;

    public AMapCalcRouteResult(int errorCode, int[] routeid, int calcRouteType, String errorDescription) {
        this.errorCode = errorCode;
        this.routeid = routeid;
        this.calcRouteType = calcRouteType;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int[] getRouteid() {
        return routeid;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
