/*
 * Fixes the scanned code and the device type at construction and leaves only the channel number
 * settable, so it can be added after the object is built.
 */
package com.calratro.iot.producter.vo.params;

/**
 * What a scanned unique code is, for a device type (and channel).
 */
public class UniqueCodeParams extends BaseParams {

    private final String uniqueCode;
    private final String deviceType;
    /**
     * Null until setChannelNum is called.
     */
    private String channelNum;

    public UniqueCodeParams(String uniqueCode, String deviceType) {
        this.uniqueCode = uniqueCode;
        this.deviceType = deviceType;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }
}
