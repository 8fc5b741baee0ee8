/*
 * Holds one device model and lets models be sorted by name. It carries the model name, type and
 * manufacturer ids with their display names, a file reference and file id, a creation time kept as
 * text, and the cmnctFlag value. buildSortKey and buildPinyin derive sortKey, pinyin and
 * shortPinyin from the current name, using the same rules as the managed-device record. compareTo
 * orders by sortKey, then by raw name. setName does not refresh the derived fields, so the build
 * methods must run again after a rename and before sorting.
 */
package com.calratro.iot.producter.vo;

import com.android.third.util.StringUtils;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * @description： 型号管理表值对象类
 */
public class DeviceVO extends BaseEntity implements Comparable<DeviceVO> {

    private String name; // 型号名称
    private String cmnctFlag;
    /**
     * Kept as a String rather than a number, so ordering by it or doing arithmetic on it requires
     * parsing first.
     */
    private String createTime; // 创建时间
    private String deviceTypeId; // 设备类型id
    private String manufacturerId; // 生产厂商
    private String file;
    private String deviceTypeName;
    private String manufacturerName;
    private String fileId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCmnctFlag() {
        return cmnctFlag;
    }

    public void setCmnctFlag(String cmnctFlag) {
        this.cmnctFlag = cmnctFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Null until buildSortKey or setSortKey runs. While either side's key is blank, compareTo
     * compares names instead.
     */
    private String sortKey;
    private String pinyin;
    private String shortPinyin;
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * 整理名称拼音
     */
    public void buildSortKey() {
        // A null name yields a null key: getPinYin catches the NullPointerException from stripping
        // and returns its null input.
        this.sortKey = getPinYin(name);
    }


    /**
     * 获取用于排序的拼音
     */
    private String getPinYin(String str) {
        try {
            // Removes ASCII spaces only before conversion. For example, "Model 200" becomes
            // "Model200".
            str = str.replaceAll(" ", "");
            if ("@".equals(str)) {
                return str;
            }
            try {
                // The result is the key unless this call throws. The fallback then looks at the
                // first character: "Model200" gives "m" and "3型" gives "3". Any other leading
                // character gets comma-separated toneless pinyin of the whole string.
                return PinyinHelper.getShortPinyin(str);
            } catch (Exception ex) {
                ex.printStackTrace();
                // If the short conversion failed on an empty string, characters[0] throws here,
                // and the outer catch returns the empty string.
                char[] characters = str.toCharArray();
                if ("0123456789"
                        .contains(String.valueOf(characters[0]))) {
                    return String.valueOf(characters[0]);
                } else {
                    Pattern p = Pattern.compile("(?i)[a-z]");
                    if (p.matcher("" + characters[0]).find()) {
                        return String.valueOf(characters[0]).toLowerCase(Locale.CHINA);
                    } else {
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
        // Each conversion is guarded on its own. A failure or a blank name stores an empty string
        // in place of any older value.
        if (StringUtils.isNotBlank(name)) {
            try {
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
            setPinyin("");
            setShortPinyin("");
        }
    }

    @Override
    public int compareTo(DeviceVO another) {

        // Both keys must be non-blank. If only one record has a key, the comparison falls through
        // to the names.
        if (StringUtils.isNotBlank(sortKey)
                && StringUtils.isNotBlank(another.getSortKey())) {
            // Upper-casing makes letter case irrelevant. For example, keys "m200" and "M200"
            // compare as 0.
            String key = sortKey.toUpperCase(Locale.CHINA).trim();
            String otherKey = another.getSortKey().toUpperCase(Locale.CHINA)
                    .trim();
            if (otherKey.charAt(0) > otherKey.charAt(0)) {
                return 1;
            } else if (key.charAt(0) < otherKey.charAt(0)) {
                // Reached when this key's first character is smaller. For example, "A1" against
                // "B1" returns -1.
                return -1;
            } else {
                // Otherwise String.compareTo on the whole upper-cased keys decides. For example,
                // "M2" against "M1" returns a positive value.
                return key.compareTo(otherKey);
            }
        } else if (StringUtils.isNotBlank(name)
                && StringUtils.isNotBlank(another.getName())) {
            // Compares the raw names case-sensitively by UTF-16 code unit, which does not follow
            // pinyin order for Chinese names.
            return name.compareTo(another.getName());
        }
        // Returned when neither both keys nor both names are usable. A model with a blank key and
        // a blank name therefore compares equal to all others.
        return 0;

    }
}
