package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * A node of a project's ownership tree (level 0 the site, down to level 4), as the server sends
 * it flat; allName is its path from the root, "A/B/C".
 */
public class RelationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long parentId;
    /**
     * 0 for the site, down to 4, as in the RelationLevelNVO classes.
     */
    private int level;
    /**
     * A level-2 node C under B under the site A has allName "A/B/C".
     */
    private String allName;

    public RelationVO() {
    }

    /**
     * Leaves parentId null; only the setter fills it.
     */
    public RelationVO(Long id, String name, String allName, int level) {
        this.id = id;
        this.name = name;
        this.allName = allName;
        this.level = level;
    }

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }
}
