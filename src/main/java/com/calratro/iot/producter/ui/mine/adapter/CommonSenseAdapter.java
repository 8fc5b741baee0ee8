/*
 * Binds each common-question item to a recycled list row for a paged list: the row shows the
 * item's name, its creator, its creation time and an optional picture. getView either reuses a row
 * whose CommonSenseHolder was stored as its tag or inflates a new one. It then fills every field
 * from the item at that position, so no value from a recycled row's earlier item stays on screen.
 */
package com.calratro.iot.producter.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.vo.CommonSenseVO;

/**
 * 常见问题
 *
 */
public class CommonSenseAdapter extends BasePageListAdapter<CommonSenseVO> {

    public CommonSenseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonSenseHolder holder = null;
        if (convertView != null) {
            holder = (CommonSenseHolder) convertView.getTag();
        } else {
            // The row is inflated without a parent, and its four child views are looked up once
            // and kept in the holder, so later binds of the same row skip findViewById.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_common_senses, null);
            holder = new CommonSenseHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.createUserText = (TextView) convertView.findViewById(R.id.tvCreateUser);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.tvCreateTime);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }

        CommonSenseVO vo = getItem(position);

        holder.nameText.setText(vo.getName());
        // Stays null when the item has no creation time or formatting throws, and setText(null)
        // then shows an empty field instead of a reused row's old time.
        String dateString = null;
        if (vo.getCreateTime() != null) {
            try {
                dateString = DateUtil.dateFormat.format(vo.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.createTimeText.setText(dateString);
        holder.createUserText.setText(vo.getCreateUser());
        // Visibility is set in both branches because rows are recycled: a row that hid its picture
        // for one item must show it again for the next item that has a URL.
        if (StringUtils.isBlank(vo.getImageUrl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // Glide caches the fetched image on disk in every form it allows, loads it at normal
            // priority and scales it with fitCenter so the whole picture fits the view.
            Glide.with(getContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(vo.getImageUrl()).into(holder.image);
        }

        return convertView;
    }

    class CommonSenseHolder {
        TextView nameText;
        TextView createUserText;
        TextView createTimeText;
        ImageView image;
    }
}
