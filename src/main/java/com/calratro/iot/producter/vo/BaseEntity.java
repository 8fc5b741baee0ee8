package com.calratro.iot.producter.vo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Base of the server entities: the id, and the entity's JSON as its text form.
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Every entity logs as its JSON, e.g. {"id":5} for a bare entity with id 5.
        return JSON.toJSONString(this);
    }
}
