/*
 * Shows a five-level expandable tree of relation entries, with each level bound to its own layout
 * through the item type registered in the constructor. convert hands every item to convertEntity.
 * That method casts the item to the VO class of its level and sets the name and the plus, minus or
 * no icon through bindName. For levels 0 to 3 it also sets a click that expands or collapses the
 * row, while level 4 rows show only their name and have no click action. Expand and collapse come
 * from the base adapter and use the row's position at the moment of the click.
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePagingMultiItemQuickAdapter;
import com.calratro.iot.producter.vo.RelationLevel0VO;
import com.calratro.iot.producter.vo.RelationLevel1VO;
import com.calratro.iot.producter.vo.RelationLevel2VO;
import com.calratro.iot.producter.vo.RelationLevel3VO;
import com.calratro.iot.producter.vo.RelationLevel4VO;

import java.util.List;

/**
 * 关联信息适配器
 *
 */
public class RelationAdapter extends BasePagingMultiItemQuickAdapter {

    /**
     * Each type constant must be registered with a layout before rows of that type can be created,
     * and items must report these values for the casts in convertEntity to match.
     */
    public RelationAdapter(List data) {
        super(data);
        addItemType(TYPE_LEVEL0_TAG, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL1, R.layout.item_expandable_lv1);
        addItemType(TYPE_LEVEL2, R.layout.item_expandable_lv2);
        addItemType(TYPE_LEVEL3, R.layout.item_expandable_lv3);
        addItemType(TYPE_LEVEL4_PROJECT, R.layout.item_expandable_lv4);
    }

    public static final int TYPE_LEVEL0_TAG = 0;
    public static final int TYPE_LEVEL1 = 1;
    public static final int TYPE_LEVEL2 = 2;
    public static final int TYPE_LEVEL3 = 3;
    public static final int TYPE_LEVEL4_PROJECT = 4;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every item in the data list must be a MultiItemEntity, or this cast throws.
        convertEntity(baseViewHolder, (MultiItemEntity) o);
    }

    /**
     * 对列表进行绑定操作
     * @param helper 列表帮助类
     * @param item 列表项数据
     */
    @SuppressWarnings("ConstantConditions")
    protected void convertEntity(BaseViewHolder helper, MultiItemEntity item) {
        // The view type decides which VO class the item is cast to, so an item whose type does not
        // match its class throws ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL0_TAG:
                final RelationLevel0VO lv0Entity = (RelationLevel0VO) item;
                bindName(helper, lv0Entity.getName(), lv0Entity.getSubItems() == null, lv0Entity.isExpanded());
                // The listener is set again on each bind so a recycled row acts on the entity now
                // bound to it.
                helper.itemView.setOnClickListener(view -> RelationAdapter.this.onLevel0Click(helper, lv0Entity, view));
                break;
            case TYPE_LEVEL1:
                final RelationLevel1VO lv1Entity = (RelationLevel1VO) item;
                bindName(helper, lv1Entity.getName(), lv1Entity.getSubItems() == null, lv1Entity.isExpanded());
                helper.itemView.setOnClickListener(view -> RelationAdapter.this.onLevel1Click(helper, lv1Entity, view));
                break;
            case TYPE_LEVEL2:
                final RelationLevel2VO lv2Entity = (RelationLevel2VO) item;
                bindName(helper, lv2Entity.getName(), lv2Entity.getSubItems() == null, lv2Entity.isExpanded());
                helper.itemView.setOnClickListener(view -> RelationAdapter.this.onLevel2Click(helper, lv2Entity, view));
                break;
            case TYPE_LEVEL3:
                final RelationLevel3VO lv3Entity = (RelationLevel3VO) item;
                bindName(helper, lv3Entity.getName(), lv3Entity.getSubItems() == null, lv3Entity.isExpanded());
                helper.itemView.setOnClickListener(view -> onLevel3Click(helper, lv3Entity, view));
                break;
            case TYPE_LEVEL4_PROJECT:
                RelationLevel4VO lv4Entity = (RelationLevel4VO) item;
                helper.setText(R.id.tvName, lv4Entity.getName());
                break;
        }
    }

    private void onLevel0Click(BaseViewHolder helper, RelationLevel0VO item, View view) {
        toggleExpand(helper, item.isExpanded());
    }

    private void onLevel1Click(BaseViewHolder helper, RelationLevel1VO item, View view) {
        toggleExpand(helper, item.isExpanded());
    }

    private void onLevel2Click(BaseViewHolder helper, RelationLevel2VO item, View view) {
        toggleExpand(helper, item.isExpanded());
    }

    private void onLevel3Click(BaseViewHolder helper, RelationLevel3VO item, View view) {
        toggleExpand(helper, item.isExpanded());
    }

    /**
     * 切换项目的列表展开收缩状态
     * @param holder 项目视图帮助类
     * @param isExpanded true 已展开;false 未展开
     */
    private void toggleExpand(BaseViewHolder holder, boolean isExpanded) {
        // The position is read when the row is clicked, not when it is bound, because expanding or
        // collapsing rows above shifts it; e.g. a row bound at 5 may sit at 8 after an expand
        // above it.
        int pos = holder.getAdapterPosition();
        // The entity's own expanded flag picks the direction: an expanded row collapses and a
        // collapsed one expands.
        if (isExpanded) {
            collapse(pos);
        } else {
            expand(pos);
        }
    }

    /**
     * 列表项设置项目图标
     * @param holder 行视图
     * @param name 项目名称
     * @param isLeaf 是子项
     * @param isExpand 是否已扩展有子项
     */
    private void bindName(BaseViewHolder holder, String name, boolean isLeaf, boolean isExpand) {
        holder.setText(R.id.tvName, name);
        TextView tvName = holder.getView(R.id.tvName);
        // Only a null sub-item list counts as a leaf and gets no icon; an empty list still shows
        // the plus or minus icon.
        if (isLeaf) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (isExpand) {
                // The minus icon marks an expanded row and the plus icon a collapsed one, drawn to
                // the left of the name.
                tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jian, 0, 0, 0);
            } else {
                tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jia, 0, 0, 0);
            }
        }
    }

}
