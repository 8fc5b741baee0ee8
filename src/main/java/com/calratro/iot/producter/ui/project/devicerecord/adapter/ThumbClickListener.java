/*
 * Click handler that opens PicMultiTouchActivity for a single image path. The path is wrapped in a
 * ThumbVo and passed under "extra_data". The row adapters attach it to their photo thumbnails.
 */
package com.calratro.iot.producter.ui.project.devicerecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.producter.vo.ThumbVo;

/**
 *  事件处理器：点击事件，查看图片
 *
 */
public class ThumbClickListener implements View.OnClickListener {

    private Context context;
    //图片路径
    private String imagePath;

    public ThumbClickListener(Context _context, String _imagePath) {
        this.context = _context;
        this.imagePath = _imagePath;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when there is no context or the path is blank, including whitespace only.
        if (null != this.context && !StringUtils.isBlank(this.imagePath)) {
            Intent intent = new Intent(context, PicMultiTouchActivity.class);
            ThumbVo vv = new ThumbVo(this.imagePath);
            intent.putExtra("extra_data", vv);
            this.context.startActivity(intent);
        }
    }
}
