/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its geocoding needs
 * AMap's servers. Here the address of a point is composed from it (see Gazetteer): province
 * (left out where it is the city), city and district, then the point to four decimals, e.g.
 * "上海市黄浦区 (31.2304, 121.4737)附近", or "(lat, lng)附近" outside the cities the stand-in
 * knows.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
