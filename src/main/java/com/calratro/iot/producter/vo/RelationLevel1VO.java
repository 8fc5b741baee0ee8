package com.calratro.iot.producter.vo;

/**
 * A level-1 row of the ownership tree.
 */
public class RelationLevel1VO extends RelationNode<RelationLevel2VO> {

    public RelationLevel1VO(Long id, String name, Long parentId) {
        super(id, name, parentId);
    }

    /**
     * Also the item type the tree's adapters use for this row.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
