/*
 * Shows the same five-level relation tree as a picker and passes the chosen entry to the
 * SelectRelationActivity that hosts it. A click on a row with sub-items expands or collapses it, a
 * click on a row without them selects it, and a long press always selects; level 4 rows select on
 * click. Selecting climbs from the chosen item through getParentPosition, one level at a time, to
 * collect each ancestor's name, then joins the names with "/" from the root down. The result goes
 * out as a RelationVO carrying the id, the name, that path and the level number, so the adapter's
 * context must be a SelectRelationActivity.
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePagingMultiItemQuickAdapter;
import com.calratro.iot.producter.ui.project.SelectRelationActivity;
import com.calratro.iot.producter.vo.RelationLevel0VO;
import com.calratro.iot.producter.vo.RelationLevel1VO;
import com.calratro.iot.producter.vo.RelationLevel2VO;
import com.calratro.iot.producter.vo.RelationLevel3VO;
import com.calratro.iot.producter.vo.RelationLevel4VO;
import com.calratro.iot.producter.vo.RelationVO;

import java.util.List;

/**
 * 选择关联信息适配器
 *
 */
public class SelectRelationAdapter extends BasePagingMultiItemQuickAdapter {

    /**
     * The type constants also serve as the level number stored in each RelationVO, and each must
     * be registered with its layout here.
     */
    public SelectRelationAdapter(List data) {
        super(data);
        addItemType(TYPE_LEVEL0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL1, R.layout.item_expandable_lv1);
        addItemType(TYPE_LEVEL2, R.layout.item_expandable_lv2);
        addItemType(TYPE_LEVEL3, R.layout.item_expandable_lv3);
        addItemType(TYPE_LEVEL4, R.layout.item_expandable_lv4);
    }

    public static final int TYPE_LEVEL0 = 0;
    public static final int TYPE_LEVEL1 = 1;
    public static final int TYPE_LEVEL2 = 2;
    public static final int TYPE_LEVEL3 = 3;
    public static final int TYPE_LEVEL4 = 4;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items must be MultiItemEntity; convertEntity then casts each one to the VO class of its
        // view type.
        convertEntity(baseViewHolder, (MultiItemEntity) o);
    }

    /**
     * 对列表进行绑定操作
     * @param helper 列表帮助类
     * @param item 列表项数据
     */
    @SuppressWarnings("ConstantConditions")
    protected void convertEntity(final BaseViewHolder helper, final MultiItemEntity item) {
        // Listeners are set again on every bind so a recycled row acts on the entity now bound to
        // it.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL0:
                final RelationLevel0VO lv0Entity = (RelationLevel0VO) item;
                bindName(helper, lv0Entity.getName(), lv0Entity.getSubItems() == null, lv0Entity.isExpanded());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because expanding or collapsing rows
                        // above shifts it.
                        int pos = helper.getAdapterPosition();
                        // Only a non-empty sub-item list toggles the row. A null or empty list
                        // selects it instead, while bindName still shows an icon for an empty
                        // list.
                        if (lv0Entity.getSubItems() != null && lv0Entity.getSubItems().size() > 0) {
                            toggleExpand(pos, lv0Entity.isExpanded());
                        } else {
                            selectLevel0(lv0Entity);
                        }
                    }
                });
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed, so the view may also
                        // run its click when the touch ends, which on a row with sub-items toggles
                        // it as well.
                        selectLevel0(lv0Entity);
                        return false;
                    }
                });
                break;
            case TYPE_LEVEL1:
                final RelationLevel1VO lv1Entity = (RelationLevel1VO) item;
                bindName(helper, lv1Entity.getName(), lv1Entity.getSubItems() == null, lv1Entity.isExpanded());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (lv1Entity.getSubItems() != null && lv1Entity.getSubItems().size() > 0) {
                            toggleExpand(pos, lv1Entity.isExpanded());
                        } else {
                            // item and lv1Entity are the same object; getParentPosition takes it
                            // in its MultiItemEntity form.
                            selectLevel1(lv1Entity, item);
                        }
                    }
                });
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectLevel1(lv1Entity, item);
                        return false;
                    }
                });
                break;
            case TYPE_LEVEL2:
                final RelationLevel2VO lv2Entity = (RelationLevel2VO) item;
                bindName(helper, lv2Entity.getName(), lv2Entity.getSubItems() == null, lv2Entity.isExpanded());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (lv2Entity.getSubItems() != null && lv2Entity.getSubItems().size() > 0) {
                            toggleExpand(pos, lv2Entity.isExpanded());
                        } else {
                            selectLevel2(lv2Entity, item);
                        }
                    }
                });
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectLevel2(lv2Entity, item);
                        return false;
                    }
                });
                break;
            case TYPE_LEVEL3:
                final RelationLevel3VO lv3Entity = (RelationLevel3VO) item;
                bindName(helper, lv3Entity.getName(), lv3Entity.getSubItems() == null, lv3Entity.isExpanded());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        if (lv3Entity.getSubItems() != null && lv3Entity.getSubItems().size() > 0) {
                            toggleExpand(pos, lv3Entity.isExpanded());
                        } else {
                            selectLevel3(lv3Entity, item);
                        }
                    }
                });
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectLevel3(lv3Entity, item);
                        return false;
                    }
                });
                break;
            case TYPE_LEVEL4:
                final RelationLevel4VO lv4Entity = (RelationLevel4VO) item;
                helper.setText(R.id.tvName, lv4Entity.getName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        // Level 4 has no expand state, so a click always selects.
                        selectLevel4(lv4Entity, item);
                    }
                });
                break;
        }
    }

    /**
     * 切换项目的列表展开收缩状态
     * @param pos 项目视图位置
     * @param isExpanded true 已展开;false 未展开
     */
    private void toggleExpand(int pos, boolean isExpanded) {
        // The entity's expanded flag, read when the row is clicked, decides whether to collapse or
        // expand.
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
        // Only a null sub-item list hides the icon; minus marks an expanded row and plus a
        // collapsed one.
        if (isLeaf) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (isExpand) {
                tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jian, 0, 0, 0);
            } else {
                tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_jia, 0, 0, 0);
            }
        }
    }

    /**
     * Builds a five-part path by climbing from the item to level 3, level 2, level 1 and the root;
     * e.g. "Plant/Line A/Pump/Valve/Sensor 1" is sent with level 4.
     */
    private void selectLevel4(RelationLevel4VO lv4Entity, MultiItemEntity item) {
        try {
            Long id = lv4Entity.getId();
            String name = lv4Entity.getName();
            // getParentPosition gives the parent's index in getData, and the result is cast to the
            // class one level up, so the tree must nest level by level.
            MultiItemEntity lv3e = (MultiItemEntity) getData().get(getParentPosition(item));
            String lv3Name = ((RelationLevel3VO) lv3e).getName();

            // Each step repeats the lookup from the entity just found, so the climb follows the
            // tree upward one parent at a time.
            MultiItemEntity lv2e = (MultiItemEntity) getData().get(getParentPosition(lv3e));
            String lv2Name = ((RelationLevel2VO) lv2e).getName();

            MultiItemEntity lv1e = (MultiItemEntity) getData().get(getParentPosition(lv2e));
            String lv1Name = ((RelationLevel1VO) lv1e).getName();

            String rootName = getRootName(lv1e);
            String fullName = rootName + "/" + lv1Name + "/" + lv2Name + "/" + lv3Name + "/" + name;
            ((SelectRelationActivity) mContext).setSelectContent(new RelationVO(id, name, fullName, 4));
        } catch (Exception e) {
            // Any failure in the climb, such as a parent that is not found or a cast that does not
            // fit, is printed and nothing is selected.
            e.printStackTrace();
        }
    }

    /**
     * Same climb as selectLevel4 but starting one level lower; e.g. "Plant/Line A/Pump/Valve" is
     * sent with level 3.
     */
    private void selectLevel3(RelationLevel3VO lv3Entity, MultiItemEntity item) {
        try {
            Long id = lv3Entity.getId();
            String name = lv3Entity.getName();

            MultiItemEntity lv2e = (MultiItemEntity) getData().get(getParentPosition(item));
            String lv2Name = ((RelationLevel2VO) lv2e).getName();

            MultiItemEntity lv1e = (MultiItemEntity) getData().get(getParentPosition(lv2e));
            String lv1Name = ((RelationLevel1VO) lv1e).getName();

            String rootName = getRootName(lv1e);
            String fullName = rootName + "/" + lv1Name + "/" + lv2Name + "/" + name;
            ((SelectRelationActivity) mContext).setSelectContent(new RelationVO(id, name, fullName, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-part path, e.g. "Plant/Line A/Pump", sent with level 2.
     */
    private void selectLevel2(RelationLevel2VO lv2Entity, MultiItemEntity item) {
        Long id = lv2Entity.getId();
        String name = lv2Entity.getName();

        MultiItemEntity lv1e = (MultiItemEntity) getData().get(getParentPosition(item));
        String lv1Name = ((RelationLevel1VO) lv1e).getName();

        String rootName = getRootName(lv1e);
        String fullName = rootName + "/" + lv1Name + "/" + name;
        ((SelectRelationActivity) mContext).setSelectContent(new RelationVO(id, name, fullName, 2));
    }

    /**
     * The item is the level 1 entity itself, and its parent is the root, giving a two-part path
     * such as "Plant/Line A".
     */
    private void selectLevel1(RelationLevel1VO lv1Entity, MultiItemEntity item) {
        Long id = lv1Entity.getId();
        String name = lv1Entity.getName();

        String rootName = getRootName(item);
        String fullName = rootName + "/" + name;
        ((SelectRelationActivity) mContext).setSelectContent(new RelationVO(id, name, fullName, 1));
    }

    /**
     * A root entry has no ancestors, so its name also serves as the full path.
     */
    private void selectLevel0(RelationLevel0VO lv0Entity) {
        Long id = lv0Entity.getId();
        String name = lv0Entity.getName();
        ((SelectRelationActivity) mContext).setSelectContent(new RelationVO(id, name, name, 0));
    }

    /**
     * Expects a level 1 item: its parent is cast to RelationLevel0VO, and that parent's name
     * becomes the first path segment.
     */
    private String getRootName(MultiItemEntity item) {
        RelationLevel0VO lv0e = (RelationLevel0VO) getData().get(getParentPosition(item));
        String lv0Name = lv0e.getName();
        return lv0Name;
    }
}
