/*
 * Renders NotifiesVO messages as list rows whose sections, buttons and state seal depend on a
 * message type chosen per row. The item's own numeric type string is used when it parses, and the
 * adapter's messageType when it does not. The operationVisible flag and the type together decide
 * whether the operation bars show. State codes pick the seal image, and formatTime turns the ctime
 * timestamp, or else the time string, into short text with today's date removed and yesterday's
 * replaced by "昨天". Every button gets a fresh ButtonClickListener carrying the row's item. That
 * listener forwards the click to whichever NotifyClickListener was set through setClickListener.
 */
package com.calratro.iot.producter.ui.project.devicerecord.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.ui.project.devicerecord.listener.NotifyClickListener;
import com.calratro.iot.producter.util.ContentFormatUtils;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.enums.MessageType;

import java.util.Date;

/**
 * 消息适配器
 */
public class MessageAdapter extends BasePageListAdapter<NotifiesVO> {

    private boolean operationVisible = true;//操作按钮布局是否可见，默认可见
    private MessageType messageType;
    /**
     * Handed to every ButtonClickListener together with the row's item. It stays null when a
     * constructor without it is used.
     */
    private OnRefreshListener refreshListener;
    /**
     * Read by ButtonClickListener only at click time, so calling setClickListener after rows are
     * bound still reaches their buttons.
     */
    NotifyClickListener clickListener;

    public MessageAdapter(Context context) {
        super(context);
        messageType = MessageType.TODO;
    }

    /**
     * Use this constructor when the rows' listeners need the refresh listener. The other
     * constructors leave it null.
     */
    public MessageAdapter(Context context, MessageType messageType, OnRefreshListener refreshListener) {
        super(context);
        this.messageType = messageType;
        this.refreshListener = refreshListener;
    }

    public MessageAdapter(Context context, MessageType messageType) {
        super(context);
        this.messageType = messageType;
    }

    /**
     * 设置操作按钮布局是否可见
     */
    public void setOperationVisible(boolean operationVisible) {
        this.operationVisible = operationVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if (convertView != null) {
            // A recycled row comes back with its holder in the tag. Every visibility and text
            // below is therefore set in both branches, so no state from the previous item
            // survives.
            holder = (MessageHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listitem_msgcenter_comm, null);
            holder = new MessageHolder();
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            holder.timeView = convertView.findViewById(R.id.tvTime);
            holder.contentView = convertView.findViewById(R.id.tvContent);
            holder.userNameView = convertView.findViewById(R.id.tvUserName);
            holder.contentUserNameView = convertView.findViewById(R.id.viewContentUserName);
            holder.videoButton = convertView.findViewById(R.id.btnVideo);
            holder.historyButton = convertView.findViewById(R.id.btnHistory);
            holder.positionButton = convertView.findViewById(R.id.btnPosition);
            holder.relieveButton = convertView.findViewById(R.id.btnRelieve);
            holder.operationView = convertView.findViewById(R.id.viewOperation);
            holder.operationLineView = convertView.findViewById(R.id.viewOperationLine);
            holder.positionView = convertView.findViewById(R.id.viewPosition);
            holder.positionRightLineView = convertView.findViewById(R.id.viewPositionRightLine);
            holder.historyView = convertView.findViewById(R.id.viewHistory);
            holder.historyRightLineView = convertView.findViewById(R.id.viewHistoryRightLine);
            holder.videoView = convertView.findViewById(R.id.viewVideo);
            holder.relieveView = convertView.findViewById(R.id.viewRelieve);
            holder.stateImage = convertView.findViewById(R.id.ivState);
            holder.operationTopView = convertView.findViewById(R.id.viewOperationTop);
            holder.falseAlarmTopView = convertView.findViewById(R.id.viewOpTopFalseAlarm);
            holder.fireAlarmTopView = convertView.findViewById(R.id.viewOpTopFireAlarm);
            holder.topRelieveView = convertView.findViewById(R.id.viewOpTopRelieve);
            holder.operationTopRepairView = convertView.findViewById(R.id.viewOpTopRepair);
            holder.falseAlarmButton = convertView.findViewById(R.id.btnOpTopFalseAlarm);
            holder.fireAlarmButton = convertView.findViewById(R.id.btnOpTopFireAlarm);
            holder.topRelieveButton = convertView.findViewById(R.id.btnOpTopRelieve);
            holder.topRepairButton = convertView.findViewById(R.id.btnOpTopRepair);
            convertView.setTag(holder);
        }
        NotifiesVO vo = getItem(position);
        MessageType messageType = this.messageType;
        if (StringUtils.isNotBlank(vo.getType())) {
            try {
                // This writes a local copy, not the adapter field: an item with a blank or
                // non-numeric type uses the constructor's value.
                messageType = MessageType.getType(Integer.parseInt(vo.getType()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Each visibility decision sets every affected view to VISIBLE or GONE explicitly. Setting
        // only one side would let a recycled row keep the previous item's layout.
        if (messageType == MessageType.WARNING) {//预警类型消息显示历史记录
            holder.historyView.setVisibility(View.VISIBLE);
            holder.historyRightLineView.setVisibility(View.VISIBLE);

        } else {
            holder.historyView.setVisibility(View.GONE);
            holder.historyRightLineView.setVisibility(View.GONE);
        }
        //待办显示“解除”，其它显示“位置”和“视频”
        if (messageType == MessageType.TODO) {//处理待办类型消息
            holder.relieveView.setVisibility(View.VISIBLE);
            holder.positionView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);

        } else {
            holder.relieveView.setVisibility(View.GONE);
            holder.positionView.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
        }
        //通知和行动中的操作按钮隐藏
        if (operationVisible && messageType != MessageType.NOTICE && messageType != MessageType.ACTION) {
            holder.operationView.setVisibility(View.VISIBLE);
            holder.operationLineView.setVisibility(View.VISIBLE);
            holder.operationTopView.setVisibility(View.VISIBLE);
        } else {
            holder.operationView.setVisibility(View.GONE);
            holder.operationLineView.setVisibility(View.GONE);
            holder.operationTopView.setVisibility(View.GONE);
        }
        holder.titleView.setText(vo.getTitle());
        // Any drawable left on a recycled title is removed, and the seal is hidden. Only the
        // status branch below turns the seal back on.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.stateImage.setVisibility(View.GONE);
        //非通知、待办、离线、行动中 状态表示为：未处理、已响应、已处理、已维修
        if (messageType != MessageType.NOTICE
                && messageType != MessageType.TODO
                && messageType != MessageType.OUTLINE
                && messageType != MessageType.ACTION) {
            // State codes: "1" responded, "2" processed, "3" repaired, anything else, null
            // included, counts as untreated. Only untreated and responded rows keep the top
            // operation bar, and only while operationVisible.
            holder.stateImage.setVisibility(View.VISIBLE);
            if ("1".equals(vo.getState())) {//已响应
                holder.stateImage.setImageResource(R.drawable.ic_seal_responsed);
                holder.operationTopView.setVisibility(operationVisible ? View.VISIBLE : View.GONE);
            } else if ("2".equals(vo.getState())) {//已处理
                holder.stateImage.setImageResource(R.drawable.ic_seal_processed);
                holder.operationTopView.setVisibility(View.GONE);
            } else if ("3".equals(vo.getState())) {//已维修
                holder.stateImage.setImageResource(R.drawable.ic_seal_repaired);
                holder.operationTopView.setVisibility(View.GONE);
            } else {//其它视为未处理
                holder.stateImage.setImageResource(R.drawable.ic_seal_untreated);
                holder.operationTopView.setVisibility(operationVisible ? View.VISIBLE : View.GONE);
            }
        } else {//隐藏顶部操作
            holder.operationTopView.setVisibility(View.GONE);
        }

        //火警按钮不显示
        if (messageType == MessageType.ALARM){//报警通知
            holder.fireAlarmTopView.setVisibility(View.GONE);
        }else {//其它类型不显示火警
            holder.fireAlarmTopView.setVisibility(View.GONE);
        }

        // Time text is tried in this order: formatTime's result, then empty text for a blank time
        // string, then characters 5 to 15 of a string longer than 16, then the whole string. For a
        // 19-character "yyyy-MM-dd HH:mm:ss" value, the third step leaves "MM-dd HH:mm".
        String timeText = formatTime(vo);
        if (StringUtils.isNotBlank(timeText)) {
            holder.timeView.setText(timeText);
        } else if (StringUtils.isBlank(vo.getTime())) {
            holder.timeView.setText("");
        } else if (vo.getTime().length() > 16) {
            timeText = vo.getTime().substring(5, 16);
            holder.timeView.setText(timeText);
        } else {
            holder.timeView.setText(vo.getTime());
        }
        // With blank content the text is cleared; the container below is hidden only when the
        // user name is also blank.
        if (StringUtils.isNotBlank(vo.getContent())) {
            if (messageType == MessageType.NOTICE) {//通知格式化内容
                // Only NOTICE content is passed through ContentFormatUtils. Every other type shows
                // the raw content.
                holder.contentView.setText(ContentFormatUtils.formatContent(vo.getContent()));
            }else {
                holder.contentView.setText(vo.getContent());
            }
        } else {
            holder.contentView.setText("");
        }
        holder.userNameView.setText(vo.getUserName());
        if (StringUtils.isBlank(vo.getUserName())) {
            holder.userNameView.setVisibility(View.GONE);
        } else {
            holder.userNameView.setVisibility(View.VISIBLE);
        }
        //内容和用户名都为空且非离线时隐藏
        if (StringUtils.isBlank(vo.getContent()) && StringUtils.isBlank(vo.getUserName())
                && messageType != MessageType.OUTLINE) {
            // OUTLINE rows keep this container visible even when both content and user name are
            // blank.
            holder.contentUserNameView.setVisibility(View.GONE);
        } else {
            holder.contentUserNameView.setVisibility(View.VISIBLE);
        }
        //控制视频按钮是否可用
        if (StringUtils.isBlank(vo.getHlsAddr())) {
            holder.videoButton.setEnabled(false);
        } else {
            holder.videoButton.setEnabled(true);
        }
        //控制历史记录按钮是否可用
        if (StringUtils.isNotBlank(vo.getPointId())) {
            holder.historyButton.setEnabled(true);
        } else {
            holder.historyButton.setEnabled(false);
        }
        // A new listener is made on every bind, so a recycled row's buttons always carry the item
        // now shown. All eight buttons dispatch the same way, and the receiver tells them apart by
        // the View passed along.
        holder.videoButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.historyButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.positionButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.relieveButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.falseAlarmButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.fireAlarmButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.topRelieveButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        holder.topRepairButton.setOnClickListener(new ButtonClickListener(vo, refreshListener));
        return convertView;
    }

    /**
     * Can be called at any time. Bound rows pick up the new listener on their next click.
     */
    public void setClickListener(NotifyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 根据时间戳格式化时间显示。
     */
    private String formatTime(NotifiesVO vo) {
        if (vo == null) {
            return null;
        }
        Long ctime = vo.getCtime();
        String result = null;
        try {
            // Today's and yesterday's month-day texts are computed on every call, so rows bound
            // after midnight compare against the new day.
            String yesterdayText = DateUtil.cnMonthDayFormat.format(DateUtil.getMillisDaysAgo(1));
            String todayText = DateUtil.cnMonthDayFormat.format(new Date());
            // A ctime of zero or less is treated the same as a missing one.
            if (ctime == null || ctime <= 0) {//没有时间戳时使用时间字符串
                if (StringUtils.isNotBlank(vo.getTime()) && vo.getTime().length() > 16) {
                    result = vo.getTime().substring(5, 16);
                    if (result.contains(todayText)) {//今天的日期去掉，昨天的日期显示为“昨天”
                        result = result.replace(todayText, "");
                    } else if (result.contains(yesterdayText)) {
                        result = result.replace(yesterdayText, "昨天");
                    }
                }
            } else {
                // Today's check comes first and yesterday's only if it fails. A message from today
                // therefore loses its month-day part and keeps only the time text, while one from
                // yesterday gets "昨天" in place of the date.
                result = DateUtil.cnMonthDayTimeFormat.format(new Date(ctime));
                if (result.contains(todayText)) {
                    result = result.replace(todayText, "");
                } else if (result.contains(yesterdayText)) {
                    result = result.replace(yesterdayText, "昨天");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One instance per inflated row, created only in getView and stored as the row's tag.
     */
    class MessageHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        TextView userNameView;
        View contentUserNameView;
        Button videoButton;
        Button historyButton;
        Button positionButton;
        Button relieveButton;
        View operationView;
        View operationLineView;
        View positionView;
        View positionRightLineView;
        View historyView;
        View historyRightLineView;
        View videoView;
        View relieveView;
        ImageView stateImage;
        View operationTopView;//顶部操作布局
        View falseAlarmTopView;
        View fireAlarmTopView;
        View topRelieveView;//解除
        View operationTopRepairView;//报修
        Button falseAlarmButton;
        Button fireAlarmButton;
        Button topRelieveButton;
        Button topRepairButton;
    }

    /**
     * Captures the item at bind time and looks up the adapter's clickListener only when clicked.
     */
    class ButtonClickListener implements View.OnClickListener {

        private NotifiesVO message;
        private OnRefreshListener refreshListener;

        public ButtonClickListener(NotifiesVO message, OnRefreshListener refreshListener) {
            this.message = message;
            this.refreshListener = refreshListener;
        }

        @Override
        public void onClick(View v) {
            // Clicks before setClickListener has been called are ignored rather than failing.
            if (clickListener != null) {
                clickListener.onNotifyClick(v, message);
            }
        }
    }
}
