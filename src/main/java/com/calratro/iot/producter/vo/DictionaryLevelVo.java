package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * An entry of a tree dictionary (province, city, district): its level ("1" to "3") and the id of
 * the entry above it.
 */
public class DictionaryLevelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * Text, not a number: compare with "1".equals(level), which also copes with null.
     */
    private String level;
    /**
     * A String while id is a Long. To find a child's parent, compare with String.valueOf(id).
     */
    private String parentId;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** How a picker shows the entry. */
    public String getPickerViewText() {
        return name;
    }
}
