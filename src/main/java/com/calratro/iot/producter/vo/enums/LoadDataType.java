/*
 * Two load modes with codes 0 and 1, plus a lookup from code to constant.
 */
package com.calratro.iot.producter.vo.enums;

/**
 * @Description: 数据加载类型
 */
public enum LoadDataType {
    REFRESH(0), LOADMORE(1);
    private int typeInt;

    LoadDataType(int typeInt) {
        this.typeInt = typeInt;
    }

    public int getTypeInt() {
        return this.typeInt;
    }

    /**
     * Unlike the lookups that default, an unmatched code throws IllegalArgumentException, so
     * callers must pass 0 or 1.
     */
    public static LoadDataType getLoadDataType(int value) {
        if (value == REFRESH.typeInt) {
            return REFRESH;
        } else if (value == LOADMORE.typeInt) {
            return LOADMORE;
        }
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
