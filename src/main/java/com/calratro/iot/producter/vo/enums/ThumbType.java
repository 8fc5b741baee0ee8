/*
 * Thumbnail kind, image (1) or video (2), with a strict lookup from code to constant.
 */
package com.calratro.iot.producter.vo.enums;

/**
 * @Description: 留言缩略图类型
 */
public enum ThumbType {

    IMAGE(1), VIDEO(2);

    ThumbType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    private int type;

    /**
     * Returns IMAGE for 1 and VIDEO for 2, and throws IllegalArgumentException for any other
     * value.
     */
    public static ThumbType getType(int value) {
        if (value == IMAGE.type) return IMAGE;
        else {
            if (value != VIDEO.type) {
                throw new IllegalArgumentException("参数类型不存在！");
            }
        }
        return VIDEO;
    }
}
