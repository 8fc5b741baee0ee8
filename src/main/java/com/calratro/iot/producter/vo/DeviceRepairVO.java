/*
 * Carries one repair request for a device: who reported it and how to reach them, the department,
 * the state code, who assigned it and who repaired it, when it was reported and repaired, the
 * cause, a handling time and an attachment. Every identifier here is a String, and the accessors
 * store and return values unchanged. Both Date fields are handed out by reference, so a caller
 * that mutates a returned Date changes the record. The checked flag marks the record as selected
 * in a list.
 */
package com.calratro.iot.producter.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.calratro.iot.producter.vo.params.BaseFields;

import java.util.Date;

/**
 * Extends BaseFields, whereas the other value objects in this package extend BaseEntity, so the
 * inherited members differ from theirs.
 */
public class DeviceRepairVO extends BaseFields {
    /**
     * Fixed serialization version id. Changing it makes previously Java-serialized instances of
     * this class unreadable.
     */
    private static final long serialVersionUID = 8025284781670076321L;
    /**
     * 设备id
     */
    private String	deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 部门id
     */
    private String depId;
    /**
     * 部门名称
     */
    private String depName;
    /** 报修时间*/
    private Date reportTime; // 报修时间
    /** 报修说明*/
    private String	reportContent; // 报修说明
    /**
     * 报修人
     */
    private String reportUser;
    /**
     * 维修人姓名
     */
    private String repairUserName;
    /**
     * 报修人手机
     */
    private String	reportUserPhone;
    /**
     * 报修人电话
     */
    private String	reportUserTel;
    /** 报修状态编码*/
    private String repairStateCode;
    /** 备注*/
    private String	remark;
    /**
     * 维修人
     */
    private String repairUser;
    /**
     * 派单人id
     */
    private String	assignorId;
    /**
     * 操作人id
     */
    private String	operatorId;
    /**
     * 维修时间
     */
    private Date	repairTime;
    /**
     * 维修人电话
     */
    private String repairUserTel;
    /** 维修原因*/
    private String repairReason;
    /**处理时间*/
    private int	disposeTime; // 处理时间
    /**附件*/
    private String file;
    /**是否选中*/
    private boolean checked;

    public String getRepairUserName() {
        return repairUserName;
    }
    public void setRepairUserName(String repairUserName) {
        this.repairUserName = repairUserName;
    }
    public String getReportUserPhone() {
        return reportUserPhone;
    }
    public void setReportUserPhone(String reportUserPhone) {
        this.reportUserPhone = reportUserPhone;
    }
    public String getRepairReason() {
        return repairReason;
    }
    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }
    /**
     * Stored as a primitive int, so a record whose handling time was never set reads 0 rather than
     * null. An unset value cannot be told apart from a real zero.
     */
    public int getDisposeTime() {
        return disposeTime;
    }
    public void setDisposeTime(int disposeTime) {
        this.disposeTime = disposeTime;
    }
    /**
     * The device id is a String here, while the spare-part record holds it as a Long, so values
     * passed between the two need conversion.
     */
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getDepId() {
        return depId;
    }
    public void setDepId(String depId) {
        this.depId = depId;
    }
    public String getDepName() {
        return depName;
    }
    public void setDepName(String depName) {
        this.depName = depName;
    }
    /**
     * Returns the stored Date itself, and the same holds for the repair time. Callers that modify
     * the returned object change this record.
     */
    public Date getReportTime() {
        return reportTime;
    }
    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }
    public String getReportContent() {
        return reportContent;
    }
    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }
    public String getReportUser() {
        return reportUser;
    }
    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }
    public String getReportUserTel() {
        return reportUserTel;
    }
    public void setReportUserTel(String reportUserTel) {
        this.reportUserTel = reportUserTel;
    }
    public String getRepairStateCode() {
        return repairStateCode;
    }
    public void setRepairStateCode(String repairStateCode) {
        this.repairStateCode = repairStateCode;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRepairUser() {
        return repairUser;
    }
    public void setRepairUser(String repairUser) {
        this.repairUser = repairUser;
    }
    public String getAssignorId() {
        return assignorId;
    }
    public void setAssignorId(String assignorId) {
        this.assignorId = assignorId;
    }
    public String getOperatorId() {
        return operatorId;
    }
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }
    public Date getRepairTime() {
        return repairTime;
    }
    public void setRepairTime(Date repairTime) {
        this.repairTime = repairTime;
    }
    public String getRepairUserTel() {
        return repairUserTel;
    }
    public void setRepairUserTel(String repairUserTel) {
        this.repairUserTel = repairUserTel;
    }
    public String getFile() {
        return file;
    }
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * A primitive boolean starts as false, so a newly created record, or one read without the
     * flag, counts as not selected.
     */
    public boolean isChecked() {
        return checked;
    }

    @JSONField(serialize = false)
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
