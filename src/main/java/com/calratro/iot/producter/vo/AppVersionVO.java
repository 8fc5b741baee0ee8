/*
 * Holds a version-check answer as a plain bean with one getter and setter per field and no checks;
 * primitive fields read 0 until set.
 */
package com.calratro.iot.producter.vo;

/**
 * The result of a version check: code 201 when a newer version is out, 101 when not.
 */
public class AppVersionVO {

    /**
     * No range check: any int is stored as given, so values other than the two in the class note
     * pass through unchanged.
     */
    private int code;
    private String message;
    /**
     * An int flag rather than a boolean, so 0 is both "not forced" and "never set".
     */
    private int isForce;
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    /**
     * A long, so values past Integer.MAX_VALUE still fit; 0 when never set.
     */
    private long size;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 1 when the update must be installed.
     */
    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
