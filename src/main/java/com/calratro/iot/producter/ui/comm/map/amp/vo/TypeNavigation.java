/*
 * Travel modes, each tied to an int code (walk 1, bike 2, drive 3), with lookups both ways.
 */
package com.calratro.iot.producter.ui.comm.map.amp.vo;

/**
 *
 * 出行方式
 */
public enum TypeNavigation {
    /**
     * 步行
     */
    WALK(1),
    /**
     * 自行车
     */
    BIKE(2),
    /**
     * 驾车
     */
    DRIVE(3);

    private int type;

    TypeNavigation(int type){
        this.type = type;
    }

    /**
     * 获取类型的int值
     * @return 类型的int值
     */
    public int getTypeInt(){
        return this.type;
    }

    /**
     * 根据int参数获取枚举类型
     * @return 枚举类型
     */
    public static TypeNavigation getType(int type){
        if(type == WALK.type){
            return WALK;
        }
        if(type == BIKE.type){
            return BIKE;
        }
        if(type == DRIVE.type){
            return DRIVE;
        }
        // Any other code, such as 0 or 4, is rejected rather than mapped to a default.
        throw new IllegalArgumentException("参数类型不存在！");
    }
}
