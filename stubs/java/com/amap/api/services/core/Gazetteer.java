/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its searches need AMap's
 * servers. This class is the stand-in's own (AMap's SDK has none like it): it names the place a
 * point lies in and makes the places the searches answer with, all computed, so the same query
 * always gets the same answer.
 * - Naming: a few cities, each with a few of its districts, are known by approximate centres; a
 *   point within 60 km of a known city's centre lies in that city and in the nearest of its
 *   districts; any other point lies in no known place (empty names).
 * - Places for words: "<words>", "<words>(东门)" and "<words>停车场", each at a point offset from
 *   a centre by a hash of its name's characters (each of the north-south and east-west offsets
 *   at most 3.3 km, 0.03 degrees of arc, so within about 5 km), to six decimals.
 * - Centres: the centre of the city a query names (by name, with or without "市", by city code
 *   or by adcode), else the simulated location (AMap.setSimulatedLocation).
 * - Addresses: province (left out where it is the city), city and district, then the point to
 *   four decimals, e.g. "上海市黄浦区 (31.2304, 121.4737)附近", or "(lat, lng)附近" outside known
 *   cities.
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Gazetteer {
    /** Where a point lies; every name is empty for a point outside the known cities. */
    public static final class Place {
        public final String province;
        public final String city;
        public final String cityCode;
        public final String adCode;
        public final String district;

        Place(String province, String city, String cityCode, String adCode, String district) {
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.district = district;
        }

        /** Province (unless it is the city), city and district run together, e.g. "广东省广州市天河区". */
        public String area() {
            return (province.equals(city) ? "" : province) + city + district;
        }
    }

    private static final class City {
        final String province, name, cityCode, adCode;
        final double lat, lng;
        final List<District> districts;

        City(String province, String name, String cityCode, String adCode, double lat, double lng, District... districts) {
            this.province = province;
            this.name = name;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.lat = lat;
            this.lng = lng;
            this.districts = Arrays.asList(districts);
        }
    }

    private static final class District {
        final String name, adCode;
        final double lat, lng;

        District(String name, String adCode, double lat, double lng) {
            this.name = name;
            this.adCode = adCode;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private static final double CITY_RANGE_M = 60000;
    private static final double MAX_OFFSET_DEG = 0.03;

    private static final List<City> CITIES = Arrays.asList(
            new City("上海市", "上海市", "021", "310000", 31.2304, 121.4737,
                    new District("黄浦区", "310101", 31.2317, 121.4846),
                    new District("徐汇区", "310104", 31.1885, 121.4365),
                    new District("长宁区", "310105", 31.2204, 121.4242),
                    new District("静安区", "310106", 31.2290, 121.4480),
                    new District("普陀区", "310107", 31.2495, 121.3972),
                    new District("虹口区", "310109", 31.2646, 121.5052),
                    new District("杨浦区", "310110", 31.2595, 121.5260),
                    new District("闵行区", "310112", 31.1128, 121.3817),
                    new District("浦东新区", "310115", 31.2215, 121.5447)),
            new City("北京市", "北京市", "010", "110000", 39.9042, 116.4074,
                    new District("东城区", "110101", 39.9288, 116.4163),
                    new District("西城区", "110102", 39.9123, 116.3660),
                    new District("朝阳区", "110105", 39.9215, 116.4431),
                    new District("丰台区", "110106", 39.8585, 116.2868),
                    new District("海淀区", "110108", 39.9593, 116.2981)),
            new City("广东省", "广州市", "020", "440100", 23.1291, 113.2644,
                    new District("荔湾区", "440103", 23.1259, 113.2442),
                    new District("越秀区", "440104", 23.1290, 113.2668),
                    new District("海珠区", "440105", 23.0836, 113.3172),
                    new District("天河区", "440106", 23.1246, 113.3612),
                    new District("白云区", "440111", 23.1574, 113.2730)),
            new City("广东省", "深圳市", "0755", "440300", 22.5431, 114.0579,
                    new District("罗湖区", "440303", 22.5484, 114.1312),
                    new District("福田区", "440304", 22.5215, 114.0553),
                    new District("南山区", "440305", 22.5333, 113.9305)),
            new City("浙江省", "杭州市", "0571", "330100", 30.2741, 120.1551,
                    new District("上城区", "330102", 30.2425, 120.1693),
                    new District("拱墅区", "330105", 30.3199, 120.1420),
                    new District("西湖区", "330106", 30.2595, 120.1300)));

    private Gazetteer() {
    }

    /** The known city and district a point lies in (see above). */
    public static Place placeOf(double latitude, double longitude) {
        City city = null;
        double best = CITY_RANGE_M;
        for (City c : CITIES) {
            double d = metres(latitude, longitude, c.lat, c.lng);
            if (d <= best) {
                best = d;
                city = c;
            }
        }
        if (city == null) {
            return new Place("", "", "", "", "");
        }
        District district = null;
        best = Double.MAX_VALUE;
        for (District d : city.districts) {
            double m = metres(latitude, longitude, d.lat, d.lng);
            if (m < best) {
                best = m;
                district = d;
            }
        }
        return new Place(city.province, city.name, city.cityCode, district.adCode, district.name);
    }

    /** The address of a point, e.g. "上海市黄浦区 (31.2304, 121.4737)附近". */
    public static String addressOf(double latitude, double longitude) {
        String area = placeOf(latitude, longitude).area();
        String point = String.format(Locale.US, "(%.4f, %.4f)附近", latitude, longitude);
        return area.isEmpty() ? point : area + " " + point;
    }

    /** The centre of the known city named (name, city code or adcode), else the simulated location. */
    public static LatLonPoint centreFor(String city) {
        String key = city == null ? "" : city.trim();
        if (!key.isEmpty()) {
            for (City c : CITIES) {
                String bare = c.name.substring(0, c.name.length() - 1);
                if (key.equals(c.name) || key.equals(bare) || key.equals(c.cityCode) || key.equals(c.adCode)) {
                    return new LatLonPoint(c.lat, c.lng);
                }
            }
        }
        LatLng here = AMap.getSimulatedLocation();
        return new LatLonPoint(here.latitude, here.longitude);
    }

    /** The names of the places found for some words (none for blank words). */
    public static List<String> namesFor(String words) {
        List<String> names = new ArrayList<>();
        String w = words == null ? "" : words.trim();
        if (!w.isEmpty()) {
            names.add(w);
            names.add(w + "(东门)");
            names.add(w + "停车场");
        }
        return names;
    }

    /** Where the place of this name lies around the centre: offsets from a hash of its characters. */
    public static LatLonPoint pointFor(String name, LatLonPoint centre) {
        int h = 0x811c9dc5;
        for (int i = 0; i < name.length(); i++) {
            h = (h ^ name.charAt(i)) * 0x01000193;
        }
        double north = ((h & 0xFFFF) / 65535.0 * 2 - 1) * MAX_OFFSET_DEG;
        double east = (((h >>> 16) & 0xFFFF) / 65535.0 * 2 - 1) * MAX_OFFSET_DEG;
        double lat = centre.getLatitude() + north;
        double lng = centre.getLongitude() + east / Math.max(0.1, Math.cos(Math.toRadians(centre.getLatitude())));
        return new LatLonPoint(round6(lat), round6(lng));
    }

    private static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
