/*
 * Carries one spare-part record: the part's descriptive codes, the device it belongs to, the stock
 * unit holding it, inventory and usage counts, purchase date and price. Device, stock-unit and
 * organisation names sit alongside their ids for display. The accessors only store and return
 * values, except five String setters that trim their input. Whitespace in the remaining name
 * fields is kept exactly as given.
 */
package com.calratro.iot.producter.vo;

import java.util.Date;

/**
 * @description： 配件表
 */
public class DevicePartVO extends BaseEntity {


    /**
     * Fixed serialization version id, so the stream format stays stable across recompiles when
     * instances are Java-serialized.
     */
    private static final long serialVersionUID = 7574280086096712733L;
    /** 配件名称*/
    private String partsName;
    /** 配件类型代码*/
    private String partsTypeCode;
    /** 供应商编码*/
    private String supplierCode;
    /**型号规格*/
    private String specification;
    /** 生产厂商字典*/
    private String manufacturerCode;
    /**更换周期*/
    private Integer changeInterval;
    /**设备id*/
    private Long deviceId;
    /**库存单位id*/
    private Long depId;
    /** 库存*/
    private Long inventory;
    /** 使用*/
    private Long used;
    /**购入时间*/
    private Date buyTime; // 购入时间
    /**设备名称*/
    private String deviceName;
    /**库存单位名称*/
    private String depName;
    /**单位id*/
    private Long orgId;
    /**单位名称*/
    private String orgName;
    /** 单价 */
    private Integer price;

    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        // Null stays null and anything else is trimmed. For example, " 滤芯 " is stored as "滤芯", and
        // an all-space value becomes an empty string.
        this.partsName = partsName == null ? null : partsName.trim();
    }

    public String getPartsTypeCode() {
        return partsTypeCode;
    }

    public void setPartsTypeCode(String partsTypeCode) {
        // Same null-preserving trim as the part name. The same rule applies to the supplier code,
        // specification and manufacturer code setters below.
        this.partsTypeCode = partsTypeCode == null ? null : partsTypeCode.trim();
    }

    public Integer getChangeInterval() {
        return changeInterval;
    }

    public void setChangeInterval(Integer changeInterval) {
        this.changeInterval = changeInterval;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode == null ? null : supplierCode.trim();
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification == null ? null : specification.trim();
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode == null ? null : manufacturerCode.trim();
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getDepId() {
        return depId;
    }

    public void setDepId(Long depId) {
        this.depId = depId;
    }

    public Long getInventory() {
        return inventory;
    }

    public void setInventory(Long inventory) {
        this.inventory = inventory;
    }

    public Long getUsed() {
        return used;
    }

    public void setUsed(Long used) {
        this.used = used;
    }

    /**
     * Returns the stored Date itself, and setBuyTime keeps the caller's instance. Mutating either
     * object therefore changes this record's purchase time.
     */
    public Date getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(Date buyTime) {
        this.buyTime = buyTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        // Unlike the trimmed code and name setters above, this one and the stock-unit and
        // organisation name setters store the value exactly as given.
        this.deviceName = deviceName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }
}
