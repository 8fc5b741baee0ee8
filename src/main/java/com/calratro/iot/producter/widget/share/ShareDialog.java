/*
 * Shows a full-screen bottom popup that shares the app's download link by email, SMS or the Umeng
 * social library's WEIXIN and QQ targets. The constructor builds the share text and URL from the
 * app's version name and code, loads an optional QR thumbnail URL cached in PreferUtil, then calls
 * initView to wire the five options. toggle shows or hides the popup. Each tap closes it and hands
 * shareText and shareUrl to the chosen channel. shareListener is shared by both social targets and
 * only reacts to errors.
 */
package com.calratro.iot.producter.widget.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.util.NetworkUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView weixinView;
    private TextView qqView;
    private TextView smsView;
    private TextView emailView;
    private TextView cancelView;
    private String shareText;
    private String shareUrl;
    /**
     * Remains null when no QR URL is cached, and the social shares then go out without a
     * thumbnail.
     */
    private UMImage qrImage = null;
    private PreferUtil preferences;
    /**
     * Callback passed to every ShareAction. Only onError is handled, with a toast naming the
     * platform and the failure message; start, success and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + " 分享失败啦" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    public ShareDialog(Activity activity) {
        this.activity = activity;
        // Must be fetched before the QR lookup below, which reads from it.
        preferences = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        // The link embeds the version name after "_v" and the version code after "_c", so each
        // build shares a link to its own package.
        String url = "https://downloads.example/app/APK/official_iot_producter_release_v" + NetworkUtils.getVersionName(activity) + "_c" + NetworkUtils.getVersionCode(activity) + "_M001.apk";
        // The URL is appended to the text so that email and SMS, which send only shareText, still
        // carry the link.
        setShareText("生产管理APP让设备管理变得更简单！ "+url);
        if (StringUtils.isNotBlank(url)) {
            setShareUrl(url);
        }
        // A non-blank cached value becomes a UMImage loaded from that URL. A blank or missing one
        // leaves qrImage null.
        String qrUrl = preferences.getString("key_cache_app_qr_url");
        if(StringUtils.isNotBlank(qrUrl)){
            qrImage = new UMImage(activity, qrUrl);
        }
        initView();
    }

    /**
     * Null, empty or whitespace-only text falls back to the app name, so shareText is never blank
     * after this call.
     */
    public void setShareText(String shareText) {
        this.shareText = StringUtils.isBlank(shareText) ? activity.getString(R.string.app_name) : shareText;
    }

    /**
     * A null argument keeps the previous URL rather than clearing it.
     */
    public void setShareUrl(String shareUrl) {
        if (shareUrl != null) {
            this.shareUrl = shareUrl;
        }
    }

    private void initView(){
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);

        weixinView = contentView.findViewById(R.id.tvShareToWeixin);
        weixinView.setOnClickListener(this);

        qqView = contentView.findViewById(R.id.tvShareToQQ);
        qqView.setOnClickListener(this);

        smsView = contentView.findViewById(R.id.tvShareToSms);
        smsView.setOnClickListener(this);

        emailView = contentView.findViewById(R.id.tvShareToEmail);
        emailView.setOnClickListener(this);

        cancelView = contentView.findViewById(R.id.tvShareCancel);
        cancelView.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Treats a release above the top edge of viewPopupmenuContent as a tap on the dimmed area
        // and closes the popup. For example, with the content top at 1100 px, a release at y=400
        // dismisses it. All touches are consumed by returning true.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View layoutContent = contentView.findViewById(R.id.viewPopupmenuContent);
                int height = layoutContent.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The 0xb0 alpha is 176 of 255, a slightly darker backdrop than the photo picker's 0xa0.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        //实例化一个ColorDrawable颜色为半透明
        popupWindow.setBackgroundDrawable(cd);
        //设置菜单动画
        popupWindow.setAnimationStyle(R.style.ShareDialogStyleBottom);
    }

    /**
     * The anchor view only provides the window token; the popup is pinned to the screen bottom
     * with no offset.
     */
    public void toggle(View view){
        if(popupWindow.isShowing()){
            dismiss();
        }else{
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Closing first means the popup is gone whatever channel runs next. Cancel and any
        // unlisted id fall to default and do nothing more.
        popupWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvShareToEmail:
                sendEmail(shareText);
                break;
            case R.id.tvShareToSms:
                sendSms(shareText);
                break;
            case R.id.tvShareToWeixin:
                // Construction errors are caught here and shown as a generic toast. Failures the
                // library reports later arrive through shareListener.onError instead.
                try{
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(activity.getString(R.string.app_name));
                    web.setDescription(shareText);
                    // The thumbnail is optional, and the web card is built the same way for the QQ
                    // target below.
                    if (qrImage != null) {
                        web.setThumb(qrImage);
                    }
                    ShareAction shareAction = new ShareAction(activity).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener);
                    shareAction.share();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvShareToQQ:
                try{
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(activity.getString(R.string.app_name));
                    web.setDescription(shareText);
                    if (qrImage != null) {
                        web.setThumb(qrImage);
                    }
                    ShareAction shareAction = new ShareAction(activity).withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener);
                    shareAction.share();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The subject is left empty and the body is the share text. The chooser lets the user pick any
     * app that accepts ACTION_SEND. Its result returns to the activity's onActivityResult with
     * request code 1001. If no activity can start, the exception becomes a toast saying the device
     * may not support email.
     */
    private void sendEmail(final String content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, content);
        try {
            activity.startActivityForResult(Intent.createChooser(i, "请选择邮件发送内容"), 1001);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(activity, "邮件发送出现异常，可能您的设备不支持邮件！");
        }
    }

    /**
     * Opens the messaging app with shareText as its body. The result is delivered to the activity
     * with request code 1002. If the start throws, a toast says the device may not support SMS.
     */
    private void sendSms(final String content) {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        try {
            activity.startActivityForResult(intent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(activity, "短信发送出现异常，可能您的设备不支持短信！");
        }
    }
}
