/*
 * Holds one notice or device record as a single flat Serializable bean: a few common fields (id,
 * title, content, times) plus groups for maintenance, detection, operators, validity dates and
 * plan marks. Every field is an object type, so any field a given record does not carry stays
 * null. There is no logic beyond the getters and setters.
 */
package com.calratro.iot.producter.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A notice, or a record of a device (maintenance, inspection, event), from the server.
 */
public class NotifiesVO implements Serializable {

    /**
     * Fixed at 1 so a serialized copy still reads back after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is text here, unlike the Long ids of PartManageVO or MeasurePointVO, so compare it
     * with equals, not ==.
     */
    private String id;
    private String title;
    private String content;
    /** When it was made, in epoch milliseconds. */
    private Long ctime;
    /** The same time as text, for when ctime is missing. */
    private String time;
    /** The kind of a device event: a MessageType code. */
    private String type;
    /**
     * Kept as text; no allowed values are checked here.
     */
    private String state;
    private String userName;
    private String hlsAddr;
    /**
     * Text, while MeasurePointVO ids are Long, so matching them needs a conversion, e.g.
     * String.valueOf(12L) gives "12".
     */
    private String pointId;
    private String depName;
    private String result;
    private String remark;
    private String file;
    /**
     * A Long like ctime; unboxing a null one into a long throws NullPointerException.
     */
    private Long maintenanceTime;
    private String maintenanceUserName;
    private String maintenanceUserTel;
    private String maintenanceSpecification;
    private Long detectionTime;
    private String detectionSpecification;
    private String operatorName;
    private String operatorPhone;
    /**
     * Stored apart from invalidDate; nothing here checks that one comes before the other.
     */
    private Long effectiveDate;
    private Long invalidDate;
    /**
     * A Date, not a Long like the other times, so it needs its own formatting.
     */
    private Date planMarkedTime;
    private String planMarkedUserName;
    private String planMarkedUserPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Setting ctime never updates time, nor the other way round, so the two can disagree.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public Long getMaintenanceTime() {
        return maintenanceTime;
    }

    public void setMaintenanceTime(Long maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public String getMaintenanceUserName() {
        return maintenanceUserName;
    }

    public void setMaintenanceUserName(String maintenanceUserName) {
        this.maintenanceUserName = maintenanceUserName;
    }

    public String getMaintenanceUserTel() {
        return maintenanceUserTel;
    }

    public void setMaintenanceUserTel(String maintenanceUserTel) {
        this.maintenanceUserTel = maintenanceUserTel;
    }

    public String getMaintenanceSpecification() {
        return maintenanceSpecification;
    }

    public void setMaintenanceSpecification(String maintenanceSpecification) {
        this.maintenanceSpecification = maintenanceSpecification;
    }

    public Long getDetectionTime() {
        return detectionTime;
    }

    public void setDetectionTime(Long detectionTime) {
        this.detectionTime = detectionTime;
    }

    public String getDetectionSpecification() {
        return detectionSpecification;
    }

    public void setDetectionSpecification(String detectionSpecification) {
        this.detectionSpecification = detectionSpecification;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorPhone() {
        return operatorPhone;
    }

    public void setOperatorPhone(String operatorPhone) {
        this.operatorPhone = operatorPhone;
    }

    public Long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Long getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(Long invalidDate) {
        this.invalidDate = invalidDate;
    }

    /**
     * Returns the stored instance, so changing the returned date changes this object.
     */
    public Date getPlanMarkedTime() {
        return planMarkedTime;
    }

    public void setPlanMarkedTime(Date planMarkedTime) {
        this.planMarkedTime = planMarkedTime;
    }

    public String getPlanMarkedUserName() {
        return planMarkedUserName;
    }

    public void setPlanMarkedUserName(String planMarkedUserName) {
        this.planMarkedUserName = planMarkedUserName;
    }

    public String getPlanMarkedUserPhone() {
        return planMarkedUserPhone;
    }

    /**
     * Last of the plan-mark time, name and phone; each is set on its own, with no check that they
     * belong together.
     */
    public void setPlanMarkedUserPhone(String planMarkedUserPhone) {
        this.planMarkedUserPhone = planMarkedUserPhone;
    }
}
