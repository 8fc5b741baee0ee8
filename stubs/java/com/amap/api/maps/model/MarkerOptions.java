/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here MarkerOptions holds what a marker is added with. A marker keeps the options it
 * was added with (Marker.getOptions()), and reads infoWindowEnable from them each time its info
 * window is to be shown, so switching it off afterwards keeps the window shut.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible = true;
    private boolean infoWindowEnable = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Changes nothing: the plain surface draws no icon. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** Changes nothing: the plain surface has no marker to drag. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /** Changes nothing: the plain surface draws no info window that could run off the screen. */
    public MarkerOptions autoOverturnInfoWindow(boolean auto) {
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    /** Which point of the icon sits on the position; changes nothing, as no icon is drawn. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
}
