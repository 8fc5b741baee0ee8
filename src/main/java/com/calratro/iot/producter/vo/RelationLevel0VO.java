package com.calratro.iot.producter.vo;

/**
 * A level-0 row of the ownership tree.
 */
public class RelationLevel0VO extends RelationNode<RelationLevel1VO> {

    public RelationLevel0VO(Long id, String name, Long parentId) {
        super(id, name, parentId);
    }

    /**
     * Also the item type the tree's adapters use for this row.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
