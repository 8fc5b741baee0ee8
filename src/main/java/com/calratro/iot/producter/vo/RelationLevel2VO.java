package com.calratro.iot.producter.vo;

/**
 * A level-2 row of the ownership tree.
 */
public class RelationLevel2VO extends RelationNode<RelationLevel3VO> {

    public RelationLevel2VO(Long id, String name, Long parentId) {
        super(id, name, parentId);
    }

    /**
     * Also the item type the tree's adapters use for this row.
     */
    @Override
    public int getLevel() {
        return 2;
    }
}
