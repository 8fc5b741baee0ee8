package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * A server answer: its code (201 is success), its message and its data as JSON text.
 */
public class ResData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private String data;

    public ResData() {
    }

    public ResData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
