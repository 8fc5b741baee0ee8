/*
 * Contract for reporting a tapped notification item along with the view that was clicked.
 */
package com.calratro.iot.producter.ui.project.devicerecord.listener;

import android.view.View;

import com.calratro.iot.producter.vo.NotifiesVO;

public interface NotifyClickListener {

    /**
     * 通知项点击回调
     */
    void onNotifyClick(View view, NotifiesVO notifiesVO);

}
