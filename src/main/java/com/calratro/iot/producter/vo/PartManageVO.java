/*
 * Holds one device part as a Serializable bean: id, name, type name and a state code, each stored
 * as given.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * A part of a device, its type and its state ("1" normal).
 */
public class PartManageVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String typeName;
    /**
     * The state is a String code, so compare with equals, e.g. "1".equals(getPartStateCode()),
     * which is also null-safe when the code is missing.
     */
    private String partStateCode;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPartStateCode() {
        return partStateCode;
    }

    public void setPartStateCode(String partStateCode) {
        this.partStateCode = partStateCode;
    }
}
