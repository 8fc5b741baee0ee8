package com.calratro.iot.producter.vo;

import blq.ssnb.upanddownload.model.DownloadInfo;

/**
 * A document of a device or model; it is also the download task that fetches it.
 */
public class DeviceDocsVO extends DownloadInfo {

    /**
     * Extending DownloadInfo lets this one object serve both as the list entry and as the download
     * task.
     */
    private String name;
    /** The download address. */
    private String filePath;
    /** The size in bytes. */
    private long fileSize;
    /** The file type with its dot, e.g. ".pdf". */
    private String suffix;
    /** The download progress, 0 to 100. */
    private int finished;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The address to fetch from, not where the file is kept on the device.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Percent complete, so 100 means the download has finished.
     */
    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
