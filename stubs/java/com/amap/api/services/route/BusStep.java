/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. Here a BusStep is one segment of a bus path; each part (walk, bus line,
 * railway, taxi) may be null.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels four nullable parts, which the reading constructor reads back in the same order. Unlike
 * AMap's BusStep, this stub holds a single bus line and has no getBusLines, getEntrance or
 * getExit.
 */
public class BusStep implements Parcelable {
    private RouteBusWalkItem walk;
    private RouteBusLineItem busLine;
    private RouteRailwayItem railway;
    private TaxiItem taxi;

    public BusStep() {
    }

    protected BusStep(Parcel in) {
        ClassLoader loader = BusStep.class.getClassLoader();
        walk = in.readParcelable(loader);
        busLine = in.readParcelable(loader);
        railway = in.readParcelable(loader);
        taxi = in.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(walk, flags);
        dest.writeParcelable(busLine, flags);
        dest.writeParcelable(railway, flags);
        dest.writeParcelable(taxi, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public void setWalk(RouteBusWalkItem walk) {
        this.walk = walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    public void setBusLine(RouteBusLineItem busLine) {
        this.busLine = busLine;
    }

    public RouteRailwayItem getRailway() {
        return railway;
    }

    public void setRailway(RouteRailwayItem railway) {
        this.railway = railway;
    }

    public TaxiItem getTaxi() {
        return taxi;
    }

    public void setTaxi(TaxiItem taxi) {
        this.taxi = taxi;
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        @Override
        public BusStep createFromParcel(Parcel in) {
            return new BusStep(in);
        }

        @Override
        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
