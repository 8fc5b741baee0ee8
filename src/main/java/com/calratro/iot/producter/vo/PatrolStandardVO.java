/*
 * Holds one patrol inspection standard: an item name, a unit and unit type, a quantification code,
 * the expressions and readable text for normal and abnormal conditions, a remark and a value.
 * Every value is kept in a plain bean property on top of BaseFields. Instances sort by
 * patrolStandardType through Comparable, so a list can be ordered with Collections.sort. The
 * POINT_TYPE constants are string codes "1" through "5".
 */
package com.calratro.iot.producter.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.vo.params.BaseFields;

public class PatrolStandardVO extends BaseFields implements Comparable<PatrolStandardVO> {
    /**
     * The codes are Strings, so compare them with equals and not ==. serialize = false keeps them
     * out of JSON.
     */
    @JSONField(serialize = false)
    public static final String POINT_TYPE_TEMP = "1";
    @JSONField(serialize = false)
    public static final String POINT_TYPE_SPEED = "2";
    @JSONField(serialize = false)
    public static final String POINT_TYPE_ACCELERATION = "3";
    @JSONField(serialize = false)
    public static final String POINT_TYPE_HIGH_FREQUENCY_ACCELERATION = "4";
    @JSONField(serialize = false)
    public static final String POINT_TYPE_DISPLACEMENT = "5";

    /**
     * A fixed serialVersionUID keeps older serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 4989558639489322626L;

    /**
     * 检查项目名称
     */
    private String name;

    /**
     * 巡检标准类型，用于排序
     */
    private String patrolStandardType;

    /**
     * 单位
     */
    private String unit;

    /**
     * 量化方式
     */
    private Integer quantify;

    /**
     * 周期正常条件表达式
     */
    private String normalExprs;

    /**
     * 周期正常条件
     */
    private String normalCondition;

    /**
     * 周期异常条件表达式
     */
    private String abnormalExprs;

    /**
     * 周期异常条件
     */
    private String abnormalCondition;

    /**
     * 备注
     */
    private String remark;

    /**
     * 单位类型
     */
    private String patrolUnitType;

    /**
     * 量化对应值
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatrolStandardType() {
        return patrolStandardType;
    }

    public void setPatrolStandardType(String patrolStandardType) {
        this.patrolStandardType = patrolStandardType;
    }

    public Integer getQuantify() {
        return quantify;
    }

    public void setQuantify(Integer quantify) {
        this.quantify = quantify;
    }

    public String getNormalExprs() {
        return normalExprs;
    }

    public void setNormalExprs(String normalExprs) {
        this.normalExprs = normalExprs;
    }

    public String getNormalCondition() {
        return normalCondition;
    }

    public void setNormalCondition(String normalCondition) {
        this.normalCondition = normalCondition;
    }

    public String getAbnormalExprs() {
        return abnormalExprs;
    }

    public void setAbnormalExprs(String abnormalExprs) {
        this.abnormalExprs = abnormalExprs;
    }

    public String getAbnormalCondition() {
        return abnormalCondition;
    }

    public void setAbnormalCondition(String abnormalCondition) {
        this.abnormalCondition = abnormalCondition;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPatrolUnitType() {
        return patrolUnitType;
    }

    public void setPatrolUnitType(String patrolUnitType) {
        this.patrolUnitType = patrolUnitType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Compares the two type strings lexicographically, so "10" sorts before "2". Blank types
     * compare equal to each other and sort before non-blank ones.
     */
    @Override
    public int compareTo(PatrolStandardVO vo) {
        // Blankness is checked on both sides first, so the final String.compareTo runs only when
        // both types are non-blank. The vo argument itself must not be null, or this line throws.
        boolean thisBlank = StringUtils.isBlank(getPatrolStandardType());
        boolean otherBlank = StringUtils.isBlank(vo.getPatrolStandardType());
        if (thisBlank || otherBlank) {
            // Traced: this blank and other "3" returns -1; this "3" and other blank returns 1;
            // both blank returns 0. The ordering stays consistent, so sorting does not reject it.
            return thisBlank == otherBlank ? 0 : (thisBlank ? -1 : 1);
        }
        // Compares character by character. "10" against "2" compares '1' with '2' and returns a
        // negative value, while "3" against "3" returns 0.
        return getPatrolStandardType().compareTo(vo.getPatrolStandardType());
    }
}
