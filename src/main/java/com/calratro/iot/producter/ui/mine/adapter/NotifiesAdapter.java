/*
 * Binds each notice to a recycled message-center row showing its title, time and content. A
 * missing title falls back to a fixed system-announcement label. The time comes from the numeric
 * ctime if it formats, else from the text time, else it is blank. The operation and history areas
 * and the state icon are hidden on every bind. The adapter keeps one formatter per instance and an
 * enabled flag that only setEnabled changes.
 */
package com.calratro.iot.producter.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.util.ContentFormatUtils;
import com.calratro.iot.producter.vo.NotifiesVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 信息通知适配器
 *
 */
public class NotifiesAdapter extends BasePageListAdapter<NotifiesVO> {

    private boolean enabled = true;
    /**
     * Pattern fields are not zero-padded, so a value of seven minutes prints as "7", not "07".
     * Locale.CHINA fixes the formatting locale whatever the device setting is.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);
    public NotifiesAdapter(Context context) {
        super(context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotifiesHolder holder = null;
        if (convertView != null) {
            holder = (NotifiesHolder) convertView.getTag();
        } else {
            // The holder caches every child view the row layout provides, including the buttons
            // and the position and video areas, so a recycled row needs no new lookups.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_msgcenter_comm, null);
            holder = new NotifiesHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
            holder.videoButton = (Button) convertView.findViewById(R.id.btnVideo);
            holder.historyButton = (Button) convertView.findViewById(R.id.btnHistory);
            holder.positionButton = (Button) convertView.findViewById(R.id.btnPosition);
            holder.operationView = convertView.findViewById(R.id.viewOperation);
            holder.operationLineView = convertView.findViewById(R.id.viewOperationLine);
            holder.positionView = convertView.findViewById(R.id.viewPosition);
            holder.positionLineView = convertView.findViewById(R.id.viewPositionRightLine);
            holder.historyView = convertView.findViewById(R.id.viewHistory);
            holder.historyLineView = convertView.findViewById(R.id.viewHistoryRightLine);
            holder.videoView = convertView.findViewById(R.id.viewVideo);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.ivState);
            convertView.setTag(holder);
        }
        // These areas are hidden again on every bind, before the item is read, so a recycled row
        // always starts with them hidden whatever it showed before.
        holder.historyView.setVisibility(View.GONE);
        holder.historyLineView.setVisibility(View.GONE);
        holder.operationView.setVisibility(View.GONE);
        holder.operationLineView.setVisibility(View.GONE);

        NotifiesVO vo = getItem(position);
        // A blank or null title shows the fixed label "系统公告" ("system announcement"), so the title
        // line is never empty.
        if(StringUtils.isBlank(vo.getTitle())){
            holder.titleText.setText("系统公告");
        }else{
            holder.titleText.setText(vo.getTitle());
        }
        holder.stateImage.setVisibility(View.GONE);

        // Time has three fallbacks in order: a positive ctime formatted as month-day
        // hour:minute:second, then the item's preformatted time text, then an empty string. A
        // null, zero or negative ctime, or a format failure, skips to the text time.
        String dateString = null;
        Long time = vo.getCtime();
        if (time != null && time > 0) {
            try {
                dateString = timeFormat.format(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isNotBlank(dateString)) {
            holder.timeText.setText(dateString);
        } else {
            if (StringUtils.isBlank(vo.getTime())) {
                // An explicit empty string is set so a recycled row does not keep the previous
                // item's time.
                holder.timeText.setText("");
            } else {
                holder.timeText.setText(vo.getTime());
            }
        }

        // Blank content hides the text view entirely. Otherwise the text is passed through
        // ContentFormatUtils before being shown, and the view is made visible again in case a
        // recycled row had hidden it.
        if (StringUtils.isBlank(vo.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setText(ContentFormatUtils.formatContent(vo.getContent()));
            holder.contentText.setVisibility(View.VISIBLE);
        }



        return convertView;
    }




    class NotifiesHolder {
        TextView titleText;
        TextView timeText;
        TextView contentText;
        View historyView;
        View historyLineView;
        View operationView;
        View operationLineView;
        Button videoButton;
        View videoView;
        Button historyButton;
        View positionView;
        View positionLineView;
        Button positionButton;
        ImageView stateImage;
    }
}
