/*
 * Shows the current device's name, type name and image on a plain detail screen. The image is
 * loaded with Glide using full disk caching, normal priority and fit-center scaling. With no
 * current device, the views keep whatever the layout gives them.
 */
package com.calratro.iot.producter.ui.record;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.third.bcache.BFactoryHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.DeviceVO;

/**
 * 基础资料
 * 
 */
public class BasicsInfoActivity extends BaseActivity {
	
	@BindView(R.id.tvModel)
	TextView	tvModel;
	@BindView(R.id.tvType)
	TextView	tvType;
	@BindView(R.id.ivDeviceImg)
	ImageView	ivDeviceImg;

	@Override
	protected void initData() {
		super.initData();
		// Looked up only once, when data is set up, so later device changes are not shown here.
		DeviceVO device = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentDevice();
		if(device != null){
			tvModel.setText(device.getName());
			tvType.setText(device.getDeviceTypeName());
			Glide.with(getActivityContext()).asDrawable()
				.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
				.apply(RequestOptions.priorityOf(Priority.NORMAL))
				.apply(RequestOptions.fitCenterTransform())
				.load(device.getFile()).into(ivDeviceImg);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_basics_info;
	}

	@Override
	protected boolean showBackButton() {
		return true;
	}

}
