/*
 * Holds one patrol of a device as a Serializable bean: how it was submitted and when, who and
 * where, and the result with a remark and a file reference. All fields are object types and stay
 * null until set; there is no logic.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;

/**
 * A patrol of a device; with submitType 2 it has standard values.
 */
public class PatrolRecordVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * An Integer that may be null; writing getSubmitType() == 2 unboxes it and throws
     * NullPointerException when it is null.
     */
    private Integer submitType;
    private String patrolName;
    private String patrolTypeName;
    /**
     * A Long time value, null when absent, like the Long times of NotifiesVO.
     */
    private Long patrolTime;
    private String custodian;
    private String depName;
    private String deviceName;
    private String checkResult;
    private String remark;
    /**
     * A single String; no path or address check is done.
     */
    private String file;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSubmitType() {
        return submitType;
    }

    public void setSubmitType(Integer submitType) {
        this.submitType = submitType;
    }

    public String getPatrolName() {
        return patrolName;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    public String getPatrolTypeName() {
        return patrolTypeName;
    }

    public void setPatrolTypeName(String patrolTypeName) {
        this.patrolTypeName = patrolTypeName;
    }

    public Long getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(Long patrolTime) {
        this.patrolTime = patrolTime;
    }

    public String getCustodian() {
        return custodian;
    }

    public void setCustodian(String custodian) {
        this.custodian = custodian;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
