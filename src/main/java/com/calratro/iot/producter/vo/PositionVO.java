/*
 * Holds where a device sits and whom to contact there, all as Serializable text with no checks.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * Where a device is installed ("lng,lat"), the place's name, and whom to call there.
 */
public class PositionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String depName;
    /**
     * One string for both coordinates; split on the comma to use them, e.g. "116.40,39.90" gives
     * longitude 116.40 and latitude 39.90. Nothing here checks the format.
     */
    private String position;
    private String positionName;
    private String contacts;
    /**
     * Stored as given; no format check.
     */
    private String phone;

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
