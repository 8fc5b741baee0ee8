/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. Here a ride step is the step data of a computed route (see RouteStep).
 */
package com.amap.api.services.route;

import android.os.Parcel;

public class RideStep extends RouteStep {
    public RideStep() {
    }

    protected RideStep(Parcel in) {
        super(in);
    }

    public static final Creator<RideStep> CREATOR = new Creator<RideStep>() {
        @Override
        public RideStep createFromParcel(Parcel in) {
            return new RideStep(in);
        }

        @Override
        public RideStep[] newArray(int size) {
            return new RideStep[size];
        }
    };
}
