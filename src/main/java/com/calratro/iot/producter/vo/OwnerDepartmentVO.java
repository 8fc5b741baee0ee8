/*
 * Holds a department with a name, pinyin forms of that name for searching, and a checked flag for
 * selection. The pinyin fields are not computed automatically: buildPinyin must be called after
 * setName, or they keep their previous values. The getters for pinyin, shortPinyin and checked
 * carry serialize = false, so JSON output holds only the name and the inherited BaseEntity data.
 */
package com.calratro.iot.producter.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.third.util.StringUtils;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class OwnerDepartmentVO extends BaseEntity {

    /**
     * The fixed serialVersionUID lets saved instances keep deserializing as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -5077760501636165928L;

    private String name;

    private String pinyin;

    private String shortPinyin;

    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * serialize = false on the getter keeps this derived value out of JSON. It can always be
     * rebuilt from name.
     */
    @JSONField(serialize = false)
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @JSONField(serialize = false)
    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    /**
     * Full pinyin is built without tones and joined with an empty separator, so the syllables run
     * together. shortPinyin is built from initials. Each conversion is in its own try block, so a
     * failure in one prints its trace and sets only that field to "", while the other can still
     * succeed. A null or blank name sets both fields to "" without calling the converter.
     */
    public void buildPinyin() {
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

    @JSONField(serialize = false)
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
