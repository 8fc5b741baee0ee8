/*
 * Shows one exception entry from the DeviceQualityVo passed under the "extra_data" intent key. Its
 * name becomes the toolbar title, and its solution, rendered as HTML, becomes the body text. If
 * the extra is absent or null, the screen is left untouched.
 */
package com.calratro.iot.producter.ui.record;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.vo.DeviceQualityVo;

public class ExceptionInfoDetailActivity extends BaseActivity{

    @BindView(R.id.tvName)
    TextView tvName;


    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if(intent.hasExtra("extra_data")){
            // The cast assumes the extra was stored as a DeviceQualityVo. Html.fromHtml below
            // turns the solution's markup into styled text for tvName.
            DeviceQualityVo deviceQualityVo = (DeviceQualityVo) intent.getSerializableExtra("extra_data");
            if(deviceQualityVo != null){
                setToolbarTitle(deviceQualityVo.getName());
                tvName.setText(Html.fromHtml(deviceQualityVo.getSolution()));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_detail;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
