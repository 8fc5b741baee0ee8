/*
 * Carries a camera's descriptive and connection details as plain strings through get and set
 * pairs, with no checks or defaults of its own beyond whatever BaseParams adds.
 */
package com.calratro.iot.producter.vo.params;

/**
 * The camera added to a device or an important part (sent inside the device as its cameraVO).
 */
public class AddCameraParams extends BaseParams {

    private String name;
    private String trademark;
    private String modelNum;
    private String authCode;
    private String code;
    /**
     * The address and the port below are both text, so nothing here checks their format or that
     * the port is a number within range; any conversion is left to whoever reads them.
     */
    private String ip;
    private String port;
    /**
     * A free-text position of the camera, not the int batch index that ResData also calls
     * position.
     */
    private String position;
    /**
     * The project id is held as a String, unlike the Long ids of the other records, so it is
     * passed on without parsing.
     */
    private String projectId;
    private String deviceType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrademark() {
        return trademark;
    }

    public void setTrademark(String trademark) {
        this.trademark = trademark;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
