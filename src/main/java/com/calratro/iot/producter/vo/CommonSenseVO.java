/*
 * Holds one knowledge article as a Serializable bean with a getter and setter per field; every
 * field is an object type and stays null until set.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * An article of business knowledge; its content is HTML.
 */
public class CommonSenseVO implements Serializable {

    /**
     * Fixed at 1 so a serialized copy still reads back after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * Raw HTML text; nothing here strips or checks the tags.
     */
    private String content;
    /**
     * A Date is mutable, and the getter and setter hand over the same instance, so changing a
     * returned date changes this object.
     */
    private Date createTime;
    private String createUser;
    /** Set by the app: the first image of the content, shown as the thumbnail. */
    private String imageUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
