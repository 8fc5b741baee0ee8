/*
 * Holds map statistics as nested plain beans: three counts and two lists, where each entry names a
 * point and carries its figures in a String array. Nothing here parses the arrays, so whoever
 * reads value must check its length and convert each string to a number itself.
 */
package com.calratro.iot.producter.vo;

import java.util.List;

/**
 * The map statistics: how many companies and devices, and where each company (or device) is.
 */
public class MapVo {

    /**
     * Integer, not int, so a missing count stays null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer orgCount;
    private Integer depCount;
    private Integer deviceCount;
    /**
     * Either list can be null or empty; no default list is made.
     */
    private List<OrgInfo> orgInfo;
    private List<DeviceInfo> deviceInfo;

    /** A company on the map: value is its longitude, latitude and device count. */
    public static class OrgInfo {
        private Long id;
        private String name;
        /**
         * By index: 0 longitude, 1 latitude, 2 device count, all as text, e.g. {"116.40", "39.90",
         * "12"}.
         */
        private String[] value;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getValue() {
            return value;
        }

        public void setValue(String[] value) {
            this.value = value;
        }
    }

    /** A device on the map: value is its longitude and latitude. */
    public static class DeviceInfo {
        private String name;
        /**
         * Two entries, longitude then latitude; the array is stored and returned as is, not
         * copied.
         */
        private String[] value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getValue() {
            return value;
        }

        public void setValue(String[] value) {
            this.value = value;
        }
    }

    public Integer getOrgCount() {
        return orgCount;
    }

    public void setOrgCount(Integer orgCount) {
        this.orgCount = orgCount;
    }

    public Integer getDepCount() {
        return depCount;
    }

    public void setDepCount(Integer depCount) {
        this.depCount = depCount;
    }

    public Integer getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(Integer deviceCount) {
        this.deviceCount = deviceCount;
    }

    public List<OrgInfo> getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(List<OrgInfo> orgInfo) {
        this.orgInfo = orgInfo;
    }

    public List<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(List<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
