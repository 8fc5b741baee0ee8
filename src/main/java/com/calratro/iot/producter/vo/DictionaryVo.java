package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * An entry of a dictionary (a type, an industry...): its name and the value the server stores.
 */
public class DictionaryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * The stored value the server expects back; name is only for display.
     */
    private String value;

    public DictionaryVo() {
    }

    /**
     * Leaves value null until setValue is called.
     */
    public DictionaryVo(Long id, String name) {
        this.id = id;
        this.name = name;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** How a picker shows the entry. */
    public String getPickerViewText() {
        return name;
    }
}
