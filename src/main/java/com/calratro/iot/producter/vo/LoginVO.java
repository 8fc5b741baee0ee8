package com.calratro.iot.producter.vo;

/**
 * The login answer: the user, as JSON text.
 */
public class LoginVO {

    /**
     * JSON text, not an object: it has to be parsed again to get the user.
     */
    private String depInfo;

    public String getDepInfo() {
        return depInfo;
    }

    public void setDepInfo(String depInfo) {
        this.depInfo = depInfo;
    }
}
