/*
 * Shows the install site of a PositionVO passed as the extra_data extra, with four route tabs and
 * a button to call the emergency contact. initView() looks up the views. initData() then reads the
 * extra, warns when location services are off, and fills a ViewPager whose tabs each receive the
 * position string under extra_datas, plus a navigation type for the three map tabs. The position
 * and PositionVO are saved and restored under the same keys. Returning from the location settings
 * screen with location on posts an event_location KeyValue on the EventBus.
 */
package com.calratro.iot.producter.ui.comm.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.map.amp.fragment.FragmentGDBusRoute;
import com.calratro.iot.producter.ui.comm.map.amp.fragment.FragmentGDMapRoute;
import com.calratro.iot.producter.ui.comm.map.amp.vo.TypeNavigation;
import com.calratro.iot.producter.ui.comm.dialog.CallDialog;
import com.calratro.iot.producter.util.event.KeyValue;
import com.calratro.iot.producter.vo.PositionVO;
import com.calratro.iot.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * 安装位置 -导航
 */
public class InstallPositionActivity extends BaseActivity implements View.OnClickListener{

    private FragmentManager fragmentManager;

    private NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;

    private FragmentPagerItemAdapter pagerAdapter;

    private TextView installationSiteView;

    private ImageButton callButton;

    private CallDialog callDialog;

    /**
     * Position string taken from positionInfo; passed to every tab fragment and kept across
     * recreation.
     */
    private String position;

    private PositionVO positionInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_position;
    }

    /**
     * Each value is stored only when present, which is why restore checks containsKey before
     * reading.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(StringUtils.isNotBlank(position)){
            outState.putString("extra_datas", position);
        }

        if(positionInfo != null){
            outState.putSerializable("extra_data", positionInfo);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState.containsKey("extra_datas")){
            position = savedInstanceState.getString("extra_datas");
        }

        if(savedInstanceState.containsKey("extra_data")){
            positionInfo = (PositionVO)savedInstanceState.getSerializable("extra_data");
        }

    }

    @Override
    protected boolean showBackButton() {
        return true;
    }


    @Override
    protected void initView(){
        super.initView();
        fragmentManager = getSupportFragmentManager();
        viewPager = (NoScrollViewPager)findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        //设置viewpager缓存最多3个页面
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (SmartTabLayout)findViewById(R.id.tabLayout);

        installationSiteView = (TextView)findViewById(R.id.tvInstallationSite);
        callButton = (ImageButton)findViewById(R.id.ibtnCall);
        callButton.setOnClickListener(this);
    }


    @Override
    protected void initData() {

        setToolbarTitle("安装位置");
        Intent intent = getIntent();
        // Without an intent or a PositionVO there is nothing to show, so the activity closes
        // before touching the tabs.
        if(intent == null){
            finish();
            return;
        }

        positionInfo = (PositionVO)intent.getSerializableExtra("extra_data");

        if(positionInfo == null){
            finish();
            return;
        }

        // The dialog only prompts; the tabs are built either way, and the outcome comes back
        // through onActivityResult.
        if(!com.amap.util.AMapUtil.isLocationEnabled(getActivityContext())){
            showLocationDialog();
        }

        position = positionInfo.getPosition();

        installationSiteView.setText(positionInfo.getPositionName());

        // Shared base arguments; buildFragmentArgs copies them per tab so the navigation types do
        // not overwrite each other.
        Bundle bundle = new Bundle();
        bundle.putString("extra_datas", position);

            // Tab order is walk, cycling, drive, bus; the first three use FragmentGDMapRoute with
            // a navigation type, and the bus tab uses FragmentGDBusRoute with no extra_navtype
            // key.
            pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this)
                    .add(R.string.tab_menu_position_walk, FragmentGDMapRoute.class, buildFragmentArgs(bundle,TypeNavigation.WALK))
                    .add(R.string.tab_menu_position_cycling, FragmentGDMapRoute.class, buildFragmentArgs(bundle,TypeNavigation.BIKE))
                    .add(R.string.tab_menu_position_drive, FragmentGDMapRoute.class, buildFragmentArgs(bundle,TypeNavigation.DRIVE))
                    .add(R.string.tab_menu_position_bus, FragmentGDBusRoute.class, buildFragmentArgs(bundle,null))
                    .create());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Returns a new Bundle holding the base entries; for WALK it adds extra_navtype set to that
     * type's getTypeInt(), while null leaves the key absent.
     */
    private Bundle buildFragmentArgs(Bundle bundle, TypeNavigation mTypeNavigation) {
        Bundle args = new Bundle(bundle);

        if(mTypeNavigation != null){
            args.putInt("extra_navtype", mTypeNavigation.getTypeInt());
        }

        return args;
    }


    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.ibtnCall) {
            showCallDialog();
        }
    }

    private void showCallDialog() {
        // With no phone number only a toast is shown.
        if(StringUtils.isBlank(positionInfo.getPhone())){
            showToast("暂未设置紧急联系人");
        }else{
            // The dialog and its listener are built once and reused; title and message are reset
            // on each show, with the contact name and number on two lines.
            if(callDialog == null){
                callDialog = new CallDialog(this);
                callDialog.setClickListener(new CallClickListener());
            }
            callDialog.setTitle("紧急联系人");
            callDialog.setMessage(positionInfo.getContacts() + "\n" + positionInfo.getPhone());
            callDialog.show();

        }
    }

    /**
     * Reacts only to btnCall; other views in the dialog are ignored here.
     */
    class CallClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int vId = view.getId();

            if(vId == R.id.btnCall){
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + positionInfo.getPhone()));
                startActivity(intent);

                // The dialog is closed after the dialer starts, so it is not showing on return.
                if(callDialog != null){
                    callDialog.dismiss();
                }

            }
        }
    }


    private void showLocationDialog(){

        new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(getActivityContext())
                .setTitle("提示")
                .setMessage("使用路线规划功能需要打开位置服务，确定打开吗？")
                .addAction("取消", (dialog,which) -> dialog.dismiss())
                .addAction("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // Request code 10011 ties this launch to the check in onActivityResult.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10011);
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011) {
            // The location state is read again instead of using resultCode; the event is posted
            // only when location is now on.
            if(com.amap.util.AMapUtil.isLocationEnabled(getActivityContext())){
                // 重新加载地图路线
                EventBus.getDefault().post(new KeyValue("event_location"));
            }
        }
    }
}
