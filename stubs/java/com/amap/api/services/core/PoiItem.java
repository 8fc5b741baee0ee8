/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its POI search needs
 * AMap's servers. Here a PoiItem is one computed place (see PoiSearch): its point, a title
 * and a snippet, which is the point's address.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return title;
    }
}
