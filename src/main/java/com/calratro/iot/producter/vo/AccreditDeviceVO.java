/*
 * Holds a device with its measure points, plus derived keys for search and sorting. buildPinyin
 * fills the full and short pinyin from the name, and buildSortKey fills the sort key. compareTo
 * orders devices by the sort key when both sides have one, and by name otherwise. The build
 * methods must be called after the name is set, because nothing recomputes these keys when the
 * name changes.
 */
package com.calratro.iot.producter.vo;

import com.android.third.util.StringUtils;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 授权操作的设备展示
 */
public class AccreditDeviceVO extends BaseEntity implements Comparable<AccreditDeviceVO> {

    private static final long serialVersionUID = -953941526513381080L;
    /** 设备名称*/
    private String name;
    /** 设备ID*/
    private String deviceId;

    /** 设备监测点集合*/
    private List<MeasurePointVO> measurePoints;

    /** 排序码*/
    private String sortKey;
    /** 设备全拼 */
    private String pinyin;
    /** 设备缩写 */
    private String shortPinyin;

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

    public List<MeasurePointVO> getMeasurePoints() {
        return measurePoints;
    }

    public void setMeasurePoints(List<MeasurePointVO> measurePoints) {
        this.measurePoints = measurePoints;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * The sort key is the name with spaces removed, turned into short pinyin, or one of
     * getPinYin's fallbacks. Until this runs, compareTo falls back to comparing names.
     */
    public void buildSortKey() {
        this.sortKey = getPinYin(this.name);
    }

    /**
     * 获取拼音
     * @param name
     * @return
     */
    private String getPinYin(String name) {
        // A null name makes replaceAll throw, and null is then returned.
        String value = name;
        try {
            //去掉空格
            value = name.replaceAll(" ", "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return value;
        }
        try {
            // A name that is just "@" is kept as its own key.
            if ("@".equals(value)) {
                return value;
            }
            // 中文名字
            try {
                value = PinyinHelper.getShortPinyin(value);
            } catch (Exception ex) {
                ex.printStackTrace();
                char[] array = value.toCharArray();
                // If short pinyin fails, a leading digit or ASCII letter alone becomes the key.
                // For example, "3号" gives "3" and "Abc" gives "a". Otherwise the full toneless
                // pinyin, comma separated, is used, and if that also fails the space-stripped name
                // is returned.
                if ("0123456789".contains(String.valueOf(array[0]))) {
                    // 数字开头
                    return String.valueOf(array[0]);
                } else if (Pattern.compile("(?i)[a-z]").matcher("" + array[0]).find()) {
                    // 英文
                    return String.valueOf(array[0]).toLowerCase(Locale.CHINA);
                }
                value = PinyinHelper.convertToPinyinString(value, ",", PinyinFormat.WITHOUT_TONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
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
     * 生成拼音
     */
    public void buildPinyin() {
        // A blank name, or a conversion failure, leaves empty strings rather than null, so these
        // fields are safe to search with.
        if (StringUtils.isNotBlank(name)) {
            try {
                this.setPinyin(PinyinHelper.convertToPinyinString(this.name, "", PinyinFormat.WITHOUT_TONE));
            } catch (Exception e) {
                e.printStackTrace();
                this.setPinyin("");
            }
            try {
                this.setShortPinyin(PinyinHelper.getShortPinyin(this.name));
            } catch (Exception e) {
                e.printStackTrace();
                this.setShortPinyin("");
            }
        } else {
            this.setPinyin("");
            this.setShortPinyin("");
        }
    }

    @Override
    public int compareTo(AccreditDeviceVO o) {
        // Keys are compared upper-cased and trimmed, so "a1" against "B2" compares "A1" with "B2"
        // and returns -1 because 'A' < 'B'. If either sort key is blank, names are compared
        // instead, and if either name is also blank the two devices count as equal.
        if (StringUtils.isNotBlank(this.sortKey) && StringUtils.isNotBlank(o.getSortKey())) {
            // 设置后，比较使用设置的排序码
            String key1 = this.sortKey.toUpperCase(Locale.CHINA).trim();
            String key2 = o.getSortKey().toUpperCase(Locale.CHINA).trim();
            if (key2.charAt(0) > key2.charAt(0)) {
                return 1;
            } else if (key1.charAt(0) < key2.charAt(0)) {
                // 第一个键值在字母表中走在前
                return -1;
            } else {
                return key1.compareTo(key2);
            }
        } else if (StringUtils.isNotBlank(this.name) && StringUtils.isNotBlank(o.getName())) {
            // 否则，比较使用设备名称
            return this.name.compareTo(o.getName());
        } else {
            return 0;
        }
    }

}
