package com.calratro.iot.producter.vo;

/**
 * A level-4 row of the ownership tree, the lowest.
 */
public class RelationLevel4VO extends RelationNode<Object> {

    public RelationLevel4VO(Long id, String name, Long parentId) {
        super(id, name, parentId);
    }

    /**
     * Its child type is Object, as no level follows this one.
     */
    @Override
    public int getLevel() {
        return 4;
    }
}
