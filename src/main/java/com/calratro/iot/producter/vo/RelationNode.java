package com.calratro.iot.producter.vo;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the expandable ownership tree at one level, holding the rows of the level below; the
 * level is also its item type in the tree's adapters.
 */
abstract class RelationNode<T> extends AbstractExpandableItem<T> implements MultiItemEntity {

    /**
     * Fixed at construction; a node never moves to another parent or id.
     */
    private final Long id;
    private final String name;
    private final Long parentId;

    RelationNode(Long id, String name, Long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * The level is the view type, so two classes that report the same level share one view type.
     */
    @Override
    public int getItemType() {
        return getLevel();
    }
}
