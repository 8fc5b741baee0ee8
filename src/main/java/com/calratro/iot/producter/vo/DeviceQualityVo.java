/*
 * Holds quality and warranty data for a product model template: its name, service life, what
 * applies while under warranty and once out of warranty, and a solution text. Each warranty state
 * is kept as a display name next to its dictionary code. Every accessor simply stores or returns
 * its field with no checks or conversion.
 */
package com.calratro.iot.producter.vo;

/**
 * Every field, including lifeCycle and modelTemplateId, is a String. Numeric values such as a life
 * span arrive here as text, and any parsing is left to the caller.
 */
public class DeviceQualityVo extends BaseEntity {
    // 产品型号名称
    private String name;
    // 使用寿命
    private String lifeCycle;
    // 保修
    private String underWarrantyName;
    // 保修 字典
    private String underWarrantyCode;
    // 过保
    private String outWarrantyName;
    // 过保 字典
    private String outWarrantyCode;

    // 模板id
    private String modelTemplateId;
    // 解决方案
    private String solution;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getUnderWarrantyName() {
        return underWarrantyName;
    }

    public void setUnderWarrantyName(String underWarrantyName) {
        this.underWarrantyName = underWarrantyName;
    }

    public String getUnderWarrantyCode() {
        return underWarrantyCode;
    }

    public void setUnderWarrantyCode(String underWarrantyCode) {
        this.underWarrantyCode = underWarrantyCode;
    }

    public String getOutWarrantyName() {
        return outWarrantyName;
    }

    public void setOutWarrantyName(String outWarrantyName) {
        this.outWarrantyName = outWarrantyName;
    }

    public String getOutWarrantyCode() {
        return outWarrantyCode;
    }

    public void setOutWarrantyCode(String outWarrantyCode) {
        this.outWarrantyCode = outWarrantyCode;
    }

    public String getModelTemplateId() {
        return modelTemplateId;
    }

    public void setModelTemplateId(String modelTemplateId) {
        this.modelTemplateId = modelTemplateId;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
