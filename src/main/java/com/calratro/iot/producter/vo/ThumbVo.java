/*
 * Describes one thumbnail: a remote url, a local path used when localResource is true, an optional
 * html url, a display position and a ThumbType that defaults to IMAGE. There is no no-argument
 * constructor. Every instance starts from one of three constructors, and the setters can change
 * any field afterwards.
 */
package com.calratro.iot.producter.vo;

import com.calratro.iot.producter.vo.enums.ThumbType;

import java.io.Serializable;

public class ThumbVo implements Serializable {
    /**
     * 位置
     */
    private int position;
    /**
     * 类型
     */
    private ThumbType thumbType = ThumbType.IMAGE;
    /**
     * Url路径
     */
    private String url;
    /**
     * 是否是本地资源
     */
    private boolean localResource;
    /**
     * 如果是本地资源，这里是本地Url路径
     */
    private String localUrl;

    /**
     * Html路径
     */
    private String htmlUrl;


    /**
     * The other fields keep their defaults: thumbType IMAGE, localResource false, and localUrl and
     * htmlUrl null.
     */
    public ThumbVo(String url) {
        this.url = url;
    }

    /**
     * thumbType is assigned as passed, so a null argument replaces the IMAGE default with null.
     * htmlUrl stays null.
     */
    public ThumbVo(boolean localResource, String localUrl, ThumbType thumbType, String url) {
        this.localResource = localResource;
        this.localUrl = localUrl;
        this.thumbType = thumbType;
        this.url = url;
    }

    /**
     * The same as the four-argument constructor, except that htmlUrl is also set.
     */
    public ThumbVo(boolean localResource, String localUrl, ThumbType thumbType, String url, String htmlUrl) {
        this.localResource = localResource;
        this.localUrl = localUrl;
        this.thumbType = thumbType;
        this.url = url;
        this.htmlUrl = htmlUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocalResource() {
        return localResource;
    }

    public void setLocalResource(boolean localResource) {
        this.localResource = localResource;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public ThumbType getThumbType() {
        return thumbType;
    }

    /**
     * Any value, null included, overwrites the IMAGE default.
     */
    public void setThumbType(ThumbType thumbType) {
        this.thumbType = thumbType;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
