/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here MarkerOptions holds what a marker is added with. A marker keeps the options it
 * was added with (Marker.getOptions()), and reads infoWindowEnable from them each time its info
 * window is to be shown, so switching it off afterwards keeps the window shut.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean visible = true;
    private boolean draggable;
    private boolean autoOverturnInfoWindow;
    private boolean infoWindowEnable = true;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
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

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Kept only: the plain surface draws no info window that could run off the screen. */
    public MarkerOptions autoOverturnInfoWindow(boolean auto) {
        this.autoOverturnInfoWindow = auto;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    /**
     * Which point of the icon sits on the position, as fractions of its width and height (0.5
     * and 1, the bottom middle, unless set); kept only, as nothing is drawn.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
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

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isAutoOverturnInfoWindow() {
        return autoOverturnInfoWindow;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
}
