/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its input tips need
 * AMap's servers. Here the query holds the typed words and the city (name, city code or adcode)
 * whose centre the tips lie around; see Inputtips.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
