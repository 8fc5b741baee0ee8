/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. A TaxiItem is the taxi part of a bus step; the stand-in's bus paths have none, so it
 * carries nothing.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiItem implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaxiItem> CREATOR = new Creator<TaxiItem>() {
        @Override
        public TaxiItem createFromParcel(Parcel in) {
            return new TaxiItem();
        }

        @Override
        public TaxiItem[] newArray(int size) {
            return new TaxiItem[size];
        }
    };
}
