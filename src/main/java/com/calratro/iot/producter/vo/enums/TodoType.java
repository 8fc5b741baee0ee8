/*
 * To-do item kinds with codes 1 to 3, and a lookup that rejects any other code.
 */
package com.calratro.iot.producter.vo.enums;

/**
 * @Description: 待办事项类型
 */
public enum TodoType {

    REPAIR(1), UPKEEP(2), CHECK(3);

    TodoType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    private int type;

    /**
     * Checks 1, 2 and 3 in order; the final return is reached only when value equals CHECK's code,
     * because every other unmatched value throws.
     */
    public static TodoType getType(int value) {
        if (value == REPAIR.type) return REPAIR;
        else if (value == UPKEEP.type) {
            return UPKEEP;
        } else {
            if (value != CHECK.type) {
                throw new IllegalArgumentException("参数类型不存在！");
            }
        }
        return CHECK;
    }

}
