/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its POI search needs
 * AMap's servers. Here a SuggestionCity names a city to search instead; the stand-in's POI
 * search finds its places around the query's city or the simulated location, so it suggests
 * none.
 */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;
    private final String cityCode;
    private final String adCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
