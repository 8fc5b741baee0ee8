/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. Here a BusRouteResult is the answer to a bus query: its points and its bus
 * paths; it is parcelable so screens can pass it on.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult extends RouteResult implements Parcelable {
    private List<BusPath> paths = new ArrayList<>();

    public BusRouteResult() {
    }

    protected BusRouteResult(Parcel in) {
        setStartPos((LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()));
        setTargetPos((LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()));
        paths = in.createTypedArrayList(BusPath.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getStartPos(), flags);
        dest.writeParcelable(getTargetPos(), flags);
        dest.writeTypedList(paths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    public void setPaths(List<BusPath> paths) {
        this.paths = paths;
    }

    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        @Override
        public BusRouteResult createFromParcel(Parcel in) {
            return new BusRouteResult(in);
        }

        @Override
        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };
}
