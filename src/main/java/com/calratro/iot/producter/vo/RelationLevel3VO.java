package com.calratro.iot.producter.vo;

/**
 * A level-3 row of the ownership tree.
 */
public class RelationLevel3VO extends RelationNode<RelationLevel4VO> {

    public RelationLevel3VO(Long id, String name, Long parentId) {
        super(id, name, parentId);
    }

    /**
     * Also the item type the tree's adapters use for this row.
     */
    @Override
    public int getLevel() {
        return 3;
    }
}
