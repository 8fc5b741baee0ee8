/*
 * Holds the alarm-message settings: the alarm sound position and how stored alarms are cleared,
 * either by count, by age in days or manually, together with the count and day limits and their
 * minimums. Each field starts with a preset value and has a plain getter and setter. toString
 * turns the whole object into a JSON string with fastjson, and the class is Serializable.
 */
package com.calratro.iot.producter.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageSettingCacheVo implements Serializable {

    /**
     * cleaningType holds one of these three codes. serialize = false keeps the constants out of
     * the JSON output.
     */
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_BRANCHES = 0;

    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_DAYS = 1;

    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_MANUAL = 2;

    /**
     * 报警音位置
     */
    private int audioPosition = -1;

    /**
     * 清理类型，0根据告警条数清理；1根据天数清理；2手动清理
     */
    private int cleaningType = CLEANINGTYPE_BRANCHES;

    /**
     * 告警条数
     */
    private int branches = 500;

    /**
     * 告警天数
     */
    private int days = 90;

    /**
     * 最小告警条数
     */
    private int branchesMin = 300;

    /**
     * 最小告警天数
     */
    private int daysMin = 50;

    public int getAudioPosition() {
        return audioPosition;
    }

    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }

    public int getCleaningType() {
        return cleaningType;
    }

    /**
     * Any int is stored as given. No check limits it to the three CLEANINGTYPE codes.
     */
    public void setCleaningType(int cleaningType) {
        this.cleaningType = cleaningType;
    }

    public int getBranches() {
        return branches;
    }

    /**
     * Stored without comparing it to branchesMin, and setDays likewise ignores daysMin.
     */
    public void setBranches(int branches) {
        this.branches = branches;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getBranchesMin() {
        return branchesMin;
    }

    public void setBranchesMin(int branchesMin) {
        this.branchesMin = branchesMin;
    }

    public int getDaysMin() {
        return daysMin;
    }

    public void setDaysMin(int daysMin) {
        this.daysMin = daysMin;
    }

    @Override
    public String toString() {
        // fastjson builds a new string on each call from the getter-exposed values. With the
        // defaults this covers audioPosition -1, cleaningType 0, branches 500, days 90,
        // branchesMin 300 and daysMin 50.
        return JSONObject.toJSONString(this);
    }
}
