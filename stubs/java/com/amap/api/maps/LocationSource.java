/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map needs native
 * libraries and its location AMap's servers. Here a LocationSource is where a map takes its fixes
 * from instead of the simulated location (see AMap.setLocationSource): the map activates it when
 * its location layer is turned on, and each Location handed to the listener becomes the map's
 * location (AMap.getMyLocation) at once.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
