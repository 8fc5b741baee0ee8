/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. Here a TaxiItem holds the taxi part of a bus step (name, distance in m,
 * duration in s); the stand-in's bus paths have none.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiItem implements Parcelable {
    private String name;
    private float distance;
    private float duration;

    public TaxiItem() {
    }

    protected TaxiItem(Parcel in) {
        name = in.readString();
        distance = in.readFloat();
        duration = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(distance);
        dest.writeFloat(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public static final Creator<TaxiItem> CREATOR = new Creator<TaxiItem>() {
        @Override
        public TaxiItem createFromParcel(Parcel in) {
            return new TaxiItem(in);
        }

        @Override
        public TaxiItem[] newArray(int size) {
            return new TaxiItem[size];
        }
    };
}
