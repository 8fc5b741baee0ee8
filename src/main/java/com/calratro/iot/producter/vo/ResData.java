package com.calratro.iot.producter.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A server answer: its code (201 is success), its message and its data as JSON text.
 */
public class ResData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private String data;
    /** The data as the caller parsed it, kept beside the text. */
    private List transSparams;
    /** A number the caller worked out from the answer. */
    private Long transParam;
    /** Which request of a batch this answers. */
    private int position;
    /** How many records the server counts in all (message_display). */
    private long totalCount;

    /**
     * Leaves code at 0, which is not the success code.
     */
    public ResData() {
    }

    /**
     * Leaves data null.
     */
    public ResData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** A success (code 201) carrying the data. */
    public ResData(String data) {
        // Message stays null on success; only the code and the data are set.
        this(201, null);
        this.data = data;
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

    public List getTransSparams() {
        return transSparams;
    }

    public void setTransSparams(List transSparams) {
        this.transSparams = transSparams;
    }

    public Long getTransParam() {
        return transParam;
    }

    public void setTransParam(Long transParam) {
        this.transParam = transParam;
    }

    /**
     * 0 until set, so an unset count and a count of 0 look the same.
     */
    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 0 until set, which is also the first request of a batch.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
