/*
 * Holds one managed device record (organisation, project, model, type, location, responsible
 * person, dictionary-coded fire-safety attributes and camera parameters) and lets such records be
 * sorted by name. The name-derived fields are filled only on request. buildSortKey writes sortKey
 * from the name through getPinYin, and buildPinyin writes the full and the abbreviated pinyin.
 * compareTo reads sortKey first and falls back to the raw name, so buildSortKey must run on every
 * element before sorting if pinyin order is wanted. setName does not refresh any derived field, so
 * the build methods have to be run again after a rename.
 */
package com.calratro.iot.producter.vo;

import com.android.third.util.StringUtils;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.calratro.iot.producter.vo.params.AddCameraParams;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The natural ordering compares name-derived keys, not ids, so two distinct devices with the same
 * name compare as 0. A TreeSet or TreeMap keyed by this class would therefore keep only one of
 * them.
 */
public class DeviceManageVO extends BaseEntity implements  Comparable<DeviceManageVO>{
    private String sid;
    private String name; // 设备名称
    private Long orgId; //单位Id
    private Long projectId;
    private String cdmId; //场所id
    private Long modelId;// 型号Id
    private String model;// 型号名称
    private String deviceType; //设备类型
    private Long belongsId; // 所属区域ID
    private Long circuitNum;//回路
    private Long deviceTypeSid;// 设备类型id
    private String deviceTypeName; // 设备类型名称
    private String modelTemplateName; // 产品型号名称
    private Integer   devicePartNumber; // 设备配件数量
    private Long createTime; // 创建日期
    private Integer installedNum;
    private String	productName; // 设备型号名称
    private Long fiotId; // 物联网监控设备id
    private String state;
    /**
     * Null until buildSortKey or setSortKey runs. compareTo uses it only when both records hold a
     * non-blank value.
     */
    private String sortKey;
    /**
     * Full toneless pinyin of name with no separator between syllables, written by buildPinyin. It
     * is set to an empty string when the name is blank or the conversion throws.
     */
    private String pinyin;
    /**
     * Abbreviated pinyin of name from PinyinHelper.getShortPinyin, written by buildPinyin. It is
     * set to an empty string when the name is blank or the conversion throws.
     */
    private String shortPinyin;
    private String chargePersonName; // 责任人名称
    private String chargePersonId; // 责任人id
    private String chargePersonTel; // 责任人电话
    private String floor; // 楼层
    private String useStateName;// 使用状态名称
    private String cardCode; //卡片编号
    private String buildingId; // 楼栋id
    private String deviceId; // 设备标识ID
    private String belongsName; // 所属区域名称
    private String importantPartTypeName; // 重要部位名称
    private String importantPartType; // 重要部位  字典
    private String dutyCode; // 防火责任（字典）
    private String buildingResistFireName; // 建筑耐火等级名称
    private String buildingResistFireCode; // 建筑耐火等级（字典）
    private String dangerSourceName; // 火灾危险源名称
    private String dangerSourceCode; // 火灾危险源(字典)
    private String establishReasonName; // 布置原因名称
    private String establishReasonCode; // 布置原因(字典)
    private String fireproofSignName; // 防火标志名称
    private String fireproofSignCode; // 防火标志(字典)
    private AddCameraParams cameraVO;	//添加视频接口的参数

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImportantPartType() {
        return importantPartType;
    }

    public void setImportantPartType(String importantPartType) {
        this.importantPartType = importantPartType;
    }

    public String getImportantPartTypeName() {
        return importantPartTypeName;
    }

    public void setImportantPartTypeName(String importantPartTypeName) {
        this.importantPartTypeName = importantPartTypeName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    private String position; // 位置
    public String getChargePersonName() {
        return chargePersonName;
    }

    public void setChargePersonName(String chargePersonName) {
        this.chargePersonName = chargePersonName;
    }

    public String getChargePersonId() {
        return chargePersonId;
    }

    public void setChargePersonId(String chargePersonId) {
        this.chargePersonId = chargePersonId;
    }
    public String getChargePersonTel() {
        return chargePersonTel;
    }

    public void setChargePersonTel(String chargePersonTel) {
        this.chargePersonTel = chargePersonTel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getEstablishReasonCode() {
        return establishReasonCode;
    }

    public void setEstablishReasonCode(String establishReasonCode) {
        this.establishReasonCode = establishReasonCode;
    }

    public String getEstablishReasonName() {
        return establishReasonName;
    }

    public void setEstablishReasonName(String establishReasonName) {
        this.establishReasonName = establishReasonName;
    }

    public String getFireproofSignCode() {
        return fireproofSignCode;
    }

    public void setFireproofSignCode(String fireproofSignCode) {
        this.fireproofSignCode = fireproofSignCode;
    }

    public String getFireproofSignName() {
        return fireproofSignName;
    }

    public void setFireproofSignName(String fireproofSignName) {
        this.fireproofSignName = fireproofSignName;
    }

    public String getDangerSourceCode() {
        return dangerSourceCode;
    }

    public void setDangerSourceCode(String dangerSourceCode) {
        this.dangerSourceCode = dangerSourceCode;
    }

    public String getDangerSourceName() {
        return dangerSourceName;
    }

    public void setDangerSourceName(String dangerSourceName) {
        this.dangerSourceName = dangerSourceName;
    }

    public String getBuildingResistFireCode() {
        return buildingResistFireCode;
    }

    public void setBuildingResistFireCode(String buildingResistFireCode) {
        this.buildingResistFireCode = buildingResistFireCode;
    }

    public String getBuildingResistFireName() {
        return buildingResistFireName;
    }

    public void setBuildingResistFireName(String buildingResistFireName) {
        this.buildingResistFireName = buildingResistFireName;
    }

    public void setCameraVO(AddCameraParams cameraVO) {
        this.cameraVO = cameraVO;
    }

    public AddCameraParams getCameraVO() {
        return cameraVO;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getCdmId() {
        return cdmId;
    }

    public void setCdmId(String cdmId) {
        this.cdmId = cdmId;
    }

    public String getName() { return 	name; }

    public void setName(String name) {
        this.name = name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getBelongsId() {
        return belongsId;
    }

    public void setBelongsId(Long belongsId) {
        this.belongsId = belongsId;
    }

    public Long getCircuitNum() {
        return circuitNum;
    }

    public void setCircuitNum(Long circuitNum) {
        this.circuitNum = circuitNum;
    }

    public Long getDeviceTypeSid() {
        return deviceTypeSid;
    }

    public void setDeviceTypeSid(Long deviceTypeSid) {
        this.deviceTypeSid = deviceTypeSid;
    }

    public String getModelTemplateName() {
        return modelTemplateName;
    }

    public void setModelTemplateName(String modelTemplateName) {
        this.modelTemplateName = modelTemplateName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public Integer getDevicePartNumber() {
        return devicePartNumber;
    }

    public void setDevicePartNumber(Integer devicePartNumber) {
        this.devicePartNumber = devicePartNumber;
    }

    public String getUseStateName() {
        return useStateName;
    }

    public void setUseStateName(String useStateName) {
        this.useStateName = useStateName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getBelongsName() {
        return belongsName;
    }

    public void setBelongsName(String belongsName) {
        this.belongsName = belongsName;
    }

    public Integer getInstalledNum() {
        return installedNum;
    }

    public void setInstalledNum(Integer installedNum) {
        this.installedNum = installedNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Long getFiotId() {
        return fiotId;
    }

    public void setFiotId(Long fiotId) {
        this.fiotId = fiotId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Stores the key as given and bypasses getPinYin. Because compareTo looks only at this value
     * when both sides have one, a caller can use it to impose an order other than by name.
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * 整理设备名称拼音
     */
    public void buildSortKey() {
        // Recomputes the key from the current name. A null name makes getPinYin hit a
        // NullPointerException, which its outer catch turns into a null return. sortKey then
        // becomes null, and compareTo falls back to comparing names.
        this.sortKey = getPinYin(name);
    }


    /**
     * 获取用于排序的拼音
     */
    private String getPinYin(String str) {
        // Any exception below is printed and the input is returned, including a null str or an
        // empty string reaching characters[0] in the fallback. The input is returned as it stands
        // after space stripping if that step ran, so failures never propagate to the caller.
        try {
            // The pattern is a single space, so only the ASCII space character is removed. For
            // example, "Camera 2" becomes "Camera2", while tabs or full-width spaces stay in the
            // string.
            str = str.replaceAll(" ", "");
            // A name that is exactly "@" after stripping, such as " @ ", is returned as "@"
            // without any pinyin lookup.
            if ("@".equals(str)) {
                return str;
            }
            try {
                // Normal path: the abbreviated pinyin of the whole stripped string. The fallback
                // below is reached only if this call throws.
                return PinyinHelper.getShortPinyin(str);
            } catch (Exception ex) {
                // The failure is only printed. From here the key is chosen by looking at the first
                // character.
                ex.printStackTrace();
                // If the stripped string is empty, characters[0] throws, and the outer catch
                // returns the empty string as the key.
                char[] characters = str.toCharArray();
                // A leading ASCII digit alone becomes the key. For example, "9楼探测器" gives "9" and
                // the rest of the name is ignored.
                if ("0123456789"
                        .contains(String.valueOf(characters[0]))) {
                    return String.valueOf(characters[0]);
                } else {
                    // With the (?i) flag and the range a-z, only ASCII letters match. A leading
                    // letter becomes the key in lower case, so "Camera2" gives "c". Full-width or
                    // other non-ASCII letters fall through to the next branch.
                    Pattern p = Pattern.compile("(?i)[a-z]");
                    if (p.matcher("" + characters[0]).find()) {
                        return String.valueOf(characters[0]).toLowerCase(Locale.CHINA);
                    } else {
                        // Any other first character leads to the full toneless pinyin of the whole
                        // string, with syllables separated by commas. If this call also throws,
                        // the outer catch returns the stripped string itself.
                        return PinyinHelper
                                .convertToPinyinString(str, ",", PinyinFormat.WITHOUT_TONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return str;
        }
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    /**
     * 整理名称拼音
     */
    public void buildPinyin() {
        // Each conversion is guarded on its own, so a failure in one still lets the other be
        // stored. A failed conversion stores an empty string rather than keeping the value from an
        // earlier name.
        if (StringUtils.isNotBlank(name)) {
            try {
                // An empty separator joins syllables directly, unlike the comma-separated fallback
                // in getPinYin. pinyin and sortKey can therefore differ in format for the same
                // name.
                setPinyin(PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE));
            } catch (Exception e) {
                e.printStackTrace();
                setPinyin("");
            }
            try {
                setShortPinyin(PinyinHelper.getShortPinyin(name));
            } catch (Exception e) {
                e.printStackTrace();
                setShortPinyin("");
            }
        } else {
            // A blank or null name resets both fields to an empty string instead of leaving values
            // derived from a previous name.
            setPinyin("");
            setShortPinyin("");
        }
    }

    /**
     * Orders by sortKey when both records have a non-blank one. Otherwise it orders by name when
     * both names are non-blank, and otherwise it reports equality. The argument is dereferenced
     * directly, so passing null throws a NullPointerException.
     */
    @Override
    public int compareTo(DeviceManageVO another) {

        if (StringUtils.isNotBlank(sortKey)
                && StringUtils.isNotBlank(another.getSortKey())) {
            // Upper-casing with Locale.CHINA makes letter case irrelevant to the key comparison.
            // For example, keys "sb" and "SB" both become "SB" and compare as 0.
            String key = sortKey.toUpperCase(Locale.CHINA).trim();
            String otherKey = another.getSortKey().toUpperCase(Locale.CHINA)
                    .trim();
            if (otherKey.charAt(0) > otherKey.charAt(0)) {
                return 1;
            } else if (key.charAt(0) < otherKey.charAt(0)) {
                // Reached when this key's first character is smaller. For example, "AB" against
                // "B" compares 'A' with 'B' and returns -1.
                return -1;
            } else {
                // Otherwise the whole upper-cased keys decide. For example, "SB" against "SA" has
                // equal first characters, and String.compareTo returns a positive value from 'B'
                // minus 'A'.
                return key.compareTo(otherKey);
            }
        } else if (StringUtils.isNotBlank(name)
                && StringUtils.isNotBlank(another.getName())) {
            // Compares the raw names case-sensitively by UTF-16 code unit. A record with a key and
            // one without are therefore ordered by their names, not by pinyin.
            return name.compareTo(another.getName());
        }
        // Reached when the pair has neither two usable keys nor two usable names. A record with a
        // blank key and a blank name therefore compares equal to every other record.
        return 0;

    }


}
