/*
 * Plain int constants that distinguish a whole device (1) from a part (2).
 */
package com.calratro.iot.producter.vo.enums;

public interface DeviceType {
    /**
     * 设备类型
     */
    int DEVICE = 1;

    /**
     * 部件类型
     */
    int IMP_PART = 2;
}
