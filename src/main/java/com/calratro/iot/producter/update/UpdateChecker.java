/*
 * Starts downloading an installer the moment it is constructed. It reports start, failure and
 * cancellation to the caller's listener and passes the finished file to Bugly's installer. The
 * object keeps no state of its own, because the download manager singleton owns the task and its
 * callbacks. buildDescription stands apart and formats the text shown before the download.
 */
package com.calratro.iot.producter.update;

import android.content.Context;

import com.calratro.iot.producter.vo.AppVersionVO;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.Locale;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.manager.FileUpAndDownManager;
import blq.ssnb.upanddownload.model.DownloadInfo;

/**
 * Downloads the new version's installer as soon as it is made, then hands it to the installer.
 */
public class UpdateChecker {

    public interface UpdateListener {
        void onDownloadStart();

        void onInstallStart();

        void onError();

        void onCancel();
    }

    public UpdateChecker(Context context, String downloadUrl, long size, String versionName, final UpdateListener listener) {
        final DownloadInfo info = new DownloadInfo();
        info.setUrl(downloadUrl);
        info.setSize(size);
        // Saved as producter_ plus the version name plus .apk; onFinish rebuilds the same path
        // from the info's folder and this name.
        info.setFileName("producter_" + versionName + ".apk");
        info.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart(String taskTag) {
                listener.onDownloadStart();
            }

            @Override
            public void onFinish(String taskTag) {
                listener.onInstallStart();
                // The listener hears onInstallStart before the install call, so its UI can change
                // first.
                Beta.installApk(new File(info.getFileDir(), info.getFileName()));
            }

            @Override
            public void onFail(String taskTag, String error) {
                listener.onError();
            }

            @Override
            public void onCancel(String taskTag) {
                listener.onCancel();
            }
        });
        // Queued last, so the listener is already set when the manager takes the task.
        FileUpAndDownManager.singleton().getDownloadManager().addTask(info);
    }

    /**
     * The text of the update dialog: the new version, its size and what is new in it.
     */
    public static String buildDescription(AppVersionVO version) {
        // The byte count is shown in megabytes with one decimal, so 5242880 bytes gives 5.0M; a
        // null message leaves the last part empty.
        return String.format(Locale.CHINA, "最新版本：%s\n安装包大小：%.1fM\n\n%s", version.getVersionName(),
                version.getSize() / 1024f / 1024f, version.getMessage() == null ? "" : version.getMessage());
    }
}
