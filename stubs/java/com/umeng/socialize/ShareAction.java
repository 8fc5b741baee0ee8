/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which is not served: a social sharing
 * service, not rebuilt. A share goes to the target app as a plain text intent when that app is
 * installed; when it is absent the callback hears an error, as Umeng reports it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage(platform.getAppPackage()).putExtra(Intent.EXTRA_TEXT, web.toText());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onError(platform, new Throwable("没有安装应用"));
            return;
        }
        activity.startActivity(intent);
        // Success here only means the app opened; onCancel is never called, unlike Umeng.
        callback.onResult(platform);
    }
}
