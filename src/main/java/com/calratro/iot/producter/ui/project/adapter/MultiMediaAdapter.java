/*
 * Shows captured photos or videos in a four-column grid. A camera button item whose id is -1
 * stands in when there is no media. addMedia and removeData keep mediaList in step with the grid's
 * data, recording only real media and never the camera item, and appendData routes through
 * addMedia. Removing a real item also deletes its file from storage, and removing the last item
 * puts the camera item back.
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.third.adapter.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.calratro.iot.util.DensityUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.MultiMediaVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体适配器
 */
public class MultiMediaAdapter extends BaseListAdapter {
    /**
     * GridView组件
     */
    private GridView gridView;
    /**
     * 多媒体列表(不含增加按钮)
     */
    private List<MultiMediaVo> mediaList;

    /**
     * The GridView is kept so that each cell can be sized from its current width.
     */
    public MultiMediaAdapter(Context context, GridView gv) {
        super(context);
        this.gridView=gv;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        /*------- 重用ListView的行布局 ------*/
        MediaViewHolder holder;
        if (convertView != null) {
            holder = (MediaViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_multimedia, null);
            holder = new MediaViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.lldelete);
            convertView.setTag(holder);
        }
        // Fits four cells with three 10dp gaps between them; e.g. a 1080px grid at 3x density
        // gives (1080 - 3*30) / 4 = 247px per side.
        int w = (gridView.getWidth() - DensityUtils.dp2px(getContext(), 10.0F) * 3) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
        holder.iconView.setLayoutParams(params);
        /*------- 重用ListView的行布局 ------*/

        final MultiMediaVo vo = (MultiMediaVo) getItem(position);
        // The camera item shows a centered icon and no delete control. Real media load from the
        // file at their path and stretch to fill the square.
        if (vo.getId() == -1) {
            holder.deleteLayout.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.drawable.ibtn_multimedia_camera).into(holder.iconView);
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            File imageFile = new File(vo.getMediaPath());
            Glide.with(getContext()).load(imageFile).into(holder.iconView);
            holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position this row was bound with.
                removeData(position);
                // 主动添加拍照按钮
                if (getDatas().size() == 0) {
                    // Deleting the last media item would leave the grid empty, so the camera item
                    // is added again to keep a way to capture more.
                    addMedia(new MultiMediaVo(-1, ""));
                }
            }
        });
        return convertView;
    }

    /**
     * Any appended object must be a MultiMediaVo, or the cast throws.
     */
    @Override
    public void appendData(Object object) {
        MultiMediaVo vo = (MultiMediaVo) object;
        addMedia(vo);
    }

    /**
     * 增加照片或视频文件
     * @param vo 照片或视频
     */
    public void addMedia(MultiMediaVo vo) {
        // Calls the base append directly, because calling this class's appendData would loop back
        // into addMedia.
        super.appendData(vo);
        // 只记录相片/视频内容，不含拍照按钮
        if (vo != null && vo.getId() != -1) {
            // mediaList stays null until the first real media item arrives, so getMediaList can
            // return null.
            if (mediaList == null) {
                mediaList = new ArrayList<>();
            }
            mediaList.add(vo);
        }
    }

    /**
     * 删除指定位置的数据项
     * @param position 删除位置
     * @see #addMedia
     */
    @Override
    public void removeData(int position) {
        // Errors while reading the item or deleting its file are printed and ignored, so the row
        // is still removed below.
        try {
            MultiMediaVo vo = (MultiMediaVo) getItem(position);
            if (vo != null && vo.getId() != -1) {
                if (mediaList != null) {
                    mediaList.remove(vo);
                }
                File file = new File(vo.getMediaPath());
                if(file.exists()){
                    // The file on disk is removed along with the row; the camera item has no file
                    // and is skipped.
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.removeData(position);
    }

    /**
     * 获取多媒对象的列表
     */
    public List<MultiMediaVo> getMediaList() {
        // Returns the field itself, so callers see later additions and removals; it is null while
        // no real media has been added.
        return this.mediaList;
    }

    class MediaViewHolder {
        ImageView iconView;
        LinearLayout deleteLayout;
    }
}
