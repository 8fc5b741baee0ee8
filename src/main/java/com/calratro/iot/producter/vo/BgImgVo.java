package com.calratro.iot.producter.vo;

/**
 * The splash image: where it is, its version, and how many seconds it shows.
 */
public class BgImgVo {

    private String url;
    private int version;
    /**
     * In seconds, as the class says. Multiply by 1000 before using it as a delay in milliseconds.
     */
    private long playTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
