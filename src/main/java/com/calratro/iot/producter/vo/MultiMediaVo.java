package com.calratro.iot.producter.vo;

/**
 * A photo or video of a record: its id (-1 for the add button) and its file.
 */
public class MultiMediaVo {

    private final int id;
    private final String mediaPath;

    /**
     * An id of -1 marks the add button. Check the id before using mediaPath.
     */
    public MultiMediaVo(int id, String mediaPath) {
        this.id = id;
        this.mediaPath = mediaPath;
    }

    public int getId() {
        return id;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
