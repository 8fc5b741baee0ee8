/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map is drawn by native
 * libraries. Here a Marker is an entry kept in its map's marker list, built from MarkerOptions.
 * It keeps its position, visibility, object, clickability and animation; its info window is
 * kept by the map (one shown at a time; see AMap.getInfoWindowView), reached through Host.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    /** What a marker asks of the map it sits on; the map (AMap) gives it one. */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;
    private LatLng position;
    private boolean visible;
    private boolean clickable = true;
    private Object object;
    private Animation animation;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
        this.position = options.getPosition();
        this.visible = options.isVisible();
    }

    /** The options the marker was added with (not a copy). */
    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Hiding a marker also shuts its info window. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    /** A marker that is not clickable does not hear taps (see AMap.performMarkerClick). */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Shows this marker's info window, shutting any other one; the map asks its InfoWindowAdapter
     * for the view. Nothing happens when the options' infoWindowEnable is off or the marker was
     * removed.
     */
    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Starts the animation set (see Animation.start); false when none is set. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.start();
        return true;
    }

    public void remove() {
        host.remove(this);
    }
}
