/*
 * Adds a device id and a press number, both as strings, to the base template, building and
 * organization ids.
 */
package com.calratro.iot.producter.vo.params;

public class CardBindParams extends BaseParams {
    private String deviceId;
    private String pressNum;

    public String getPressNum() {
        return pressNum;
    }

    public void setPressNum(String pressNum) {
        this.pressNum = pressNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
