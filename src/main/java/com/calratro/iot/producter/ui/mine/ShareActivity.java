/*
 * Share screen that shows the app version and a QR code for a download URL built from the
 * installed version name and code. initData writes the QR image to a file in the app directory on
 * a background thread and, only when creation succeeds, decodes that file into ivErCode on the UI
 * thread. The share menu item toggles a ShareDialog over viewContent; the dialog is created in
 * initView, so initView must run before the menu is used.
 */
package com.calratro.iot.producter.ui.mine;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.calratro.iot.qrcode.QrCodeUtil;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.widget.share.ShareDialog;

import java.io.File;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.tv_app_version)
    TextView version;

    @BindView(R.id.viewContent)
    LinearLayout viewContent;

    @BindView(R.id.ivErCode)
    ImageView ivErCode;
    private ShareDialog shareHelper;
    /**
     * initData replaces this value before the QR code is generated.
     */
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calratro.iot.producter";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        shareHelper = new ShareDialog(this);
    }

    @Override
    protected void initData() {
        super.initData();
        String versionName = NetworkUtils.getVersionName(getActivityContext());
        version.setText("当前版本号为: V"+versionName);

        // The file name embeds the version name and version code, e.g. name 1.2.0 and code 12 give
        // a name ending in _v1.2.0_c12_M001.apk.
        shareUrl = "https://apk-downloads.example/app/APK/guanwang_app_iot_producter_release_v"
                +NetworkUtils.getVersionName(this)+"_c"+NetworkUtils.getVersionCode(this)+"_M001.apk";
        //生成二维码
        final String shareFilename = NetworkUtils.getAppDirPath(this) + File.separator + "qr_share.jpg";
        Logger.d((Object) shareUrl);
        new Thread(new Runnable() {
            public void run() {
                // Generates a 550 by 550 pixel QR image with the launcher icon passed in, writes
                // it to shareFilename, and reads the result back from that file.
                boolean res = QrCodeUtil.createQrCode(shareUrl,550,550,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),shareFilename);
                if(res){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ivErCode.setImageBitmap(BitmapFactory.decodeFile(shareFilename));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_share;
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Returns true so the menu click counts as handled; other items go to the
                // superclass.
                shareHelper.toggle(viewContent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
