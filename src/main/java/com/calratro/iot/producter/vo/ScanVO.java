/*
 * Holds a scanned device record on top of BaseParams: business and device type, main status,
 * identifiers and channel number, plus a list of PartBean entries. Each PartBean describes one
 * part: its name, number and address, its electrical values and its placement. Every scalar value,
 * numeric-looking ones included, is a String, so callers must parse numbers themselves and handle
 * null or non-numeric text. Both classes are plain getter and setter beans with no derived state
 * and no checks.
 */
package com.calratro.iot.producter.vo;

import com.calratro.iot.producter.vo.params.BaseParams;

import java.util.List;

/**
 * name, partId, projectId, uniqueCode and channelNum appear both here and in each PartBean. The
 * copies are separate fields, and nothing here keeps them equal.
 */
public class ScanVO extends BaseParams {
    private String businessType;
    private String deviceType;
    private String mainStatus;
    private String tn;
    private String partId;
    /**
     * projectId is a String here, while ProjectVO stores it as a Long. Moving it between the two
     * needs an explicit conversion.
     */
    private String projectId;
    private String uniqueCode;
    private String name;
    private String deviceId;
    private String channelNum;
    /**
     * Stays null until setGdPartList is called. Nothing here sets an empty list.
     */
    private List<PartBean> gdPartList;

    /**
     * A static nested class, so a PartBean can be created without an enclosing ScanVO. It has only
     * the implicit no-argument constructor.
     */
    public static class PartBean {
        /**
         * 名称
         */
        private String name;

        /**
         * num, shortAddress and terminalNum are Strings, so leading zeros or non-digit text are
         * kept as given.
         */
        private String num;
        private String shortAddress;
        private String devicePartName;

        /**
         * 过载电流
         */
        private String overloadCurrent;
        /**
         * 电量
         */
        private String electricity;

        /**
         * 过压
         */
        private String overvoltage;

        /**
         * leakageAlarm and leakageAction are kept as raw text, with no parsing or range check.
         */
        private String leakageAlarm;

        private String terminalNum;
        private String leakageAction;

        /**
         * 类型
         */
        private String type;

        /**
         * Undervoltage is a String like overvoltage, so comparing the two needs parsing first.
         */
        private String undervoltage;
        private String position;
        private String installPlace;
        /**
         * partId, channelNum and uniqueCode here belong to the part. They can differ from the
         * fields of the same name on the enclosing ScanVO.
         */
        private String partId;
        private String channelNum;
        private String uniqueCode;

        public String getElectricity() {
            return electricity;
        }

        public void setElectricity(String electricity) {
            this.electricity = electricity;
        }

        public String getLeakageAction() {
            return leakageAction;
        }

        public void setLeakageAction(String leakageAction) {
            this.leakageAction = leakageAction;
        }

        public String getLeakageAlarm() {
            return leakageAlarm;
        }

        public void setLeakageAlarm(String leakageAlarm) {
            this.leakageAlarm = leakageAlarm;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevicePartName() {
            return devicePartName;
        }

        public void setDevicePartName(String devicePartName) {
            this.devicePartName = devicePartName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getOverloadCurrent() {
            return overloadCurrent;
        }

        public void setOverloadCurrent(String overloadCurrent) {
            this.overloadCurrent = overloadCurrent;
        }

        public String getOvervoltage() {
            return overvoltage;
        }

        public void setOvervoltage(String overvoltage) {
            this.overvoltage = overvoltage;
        }

        public String getTerminalNum() {
            return terminalNum;
        }

        public void setTerminalNum(String terminalNum) {
            this.terminalNum = terminalNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUndervoltage() {
            return undervoltage;
        }

        public void setUndervoltage(String undervoltage) {
            this.undervoltage = undervoltage;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getInstallPlace() {
            return installPlace;
        }

        public void setInstallPlace(String installPlace) {
            this.installPlace = installPlace;
        }

        public String getPartId() {
            return partId;
        }

        public void setPartId(String partId) {
            this.partId = partId;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        public String getShortAddress() {
            return shortAddress;
        }

        public void setShortAddress(String shortAddress) {
            this.shortAddress = shortAddress;
        }
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    /**
     * Returns the record-level partId, not the ids inside gdPartList.
     */
    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * Returns the stored list reference itself, which may be null. Adding or removing entries
     * through it changes this object's list.
     */
    public List<PartBean> getGdPartList() {
        return gdPartList;
    }

    /**
     * Stores the given reference without copying. Later changes to the caller's list show up here.
     */
    public void setGdPartList(List<PartBean> gdPartList) {
        this.gdPartList = gdPartList;
    }
}
