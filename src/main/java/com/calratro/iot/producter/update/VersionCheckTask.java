/*
 * Checks off the main thread whether Bugly holds an upgrade newer than the installed version code,
 * and turns the answer into an AppVersionVO that the callback gets on the main thread. Code 101
 * means nothing newer, and 201 means an upgrade whose fields are filled in. A cancelled task
 * reports onCancelled instead of a result.
 */
package com.calratro.iot.producter.update;

import android.content.Context;
import android.os.AsyncTask;

import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.vo.AppVersionVO;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * Compares the installed version with the latest one that Bugly's upgrade service knows of.
 */
public class VersionCheckTask extends AsyncTask<Void, Integer, AppVersionVO> {

    private final Context context;
    private final VersionCallback callback;

    public VersionCheckTask(Context context, VersionCallback callback) {
        // Only the application context is kept, so a running task does not hold on to the caller's
        // screen.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * A check the user asked for; Bugly's answer is the same whoever asks.
     */
    public VersionCheckTask(Context context, boolean manual, VersionCallback callback) {
        this(context, callback);
    }

    @Override
    protected AppVersionVO doInBackground(Void... params) {
        AppVersionVO version = new AppVersionVO();
        UpgradeInfo upgrade = Beta.getUpgradeInfo();
        // No upgrade information, or a version code not above the installed one, both give 101;
        // for example, an installed 12 and an offered 12 count as up to date.
        if (upgrade == null || upgrade.versionCode <= NetworkUtils.getVersionCode(context)) {
            version.setCode(101);
            version.setMessage("已是最新版本");
            return version;
        }
        version.setCode(201);
        version.setMessage(upgrade.newFeature);
        // Bugly's upgrade type 2 is a forced upgrade.
        version.setIsForce(upgrade.upgradeType == 2 ? 1 : 0);
        version.setVersionCode(upgrade.versionCode);
        version.setVersionName(upgrade.versionName);
        version.setDownloadUrl(upgrade.apkUrl);
        // The size is copied as Bugly gives it, and buildDescription reads it as bytes.
        version.setSize(upgrade.fileSize);
        return version;
    }

    @Override
    protected void onPostExecute(AppVersionVO version) {
        callback.onResult(version);
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled();
    }
}
