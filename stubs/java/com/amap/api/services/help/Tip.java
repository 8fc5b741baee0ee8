/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its input tips need
 * AMap's servers. Here a Tip is one computed suggestion (see Inputtips): a name, the district
 * text of its point (e.g. "上海市黄浦区", "" outside the cities the stand-in knows) and the point.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String district;
    private final LatLonPoint point;

    public Tip(String name, String district, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return name + "(" + district + ") " + point;
    }
}
