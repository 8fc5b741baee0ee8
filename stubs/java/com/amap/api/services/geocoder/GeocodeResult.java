/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its geocoding needs
 * AMap's servers. Here GeocodeResult only names the type of the forward-geocoding callback; the
 * stand-in does no forward geocoding, so none is ever made.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
