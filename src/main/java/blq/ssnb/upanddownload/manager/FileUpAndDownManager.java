/*
 * Entry point that holds the app Context and the download and upload manager singletons.
 * initContext must run before singleton(), because both managers read the context while they are
 * built, and getContext throws IllegalAccessError when none is set. The facade itself is created
 * lazily with double-checked locking.
 */
package blq.ssnb.upanddownload.manager;

import android.content.Context;

public class FileUpAndDownManager {
    private static FileUpAndDownManager manager;
    private DownloadManager downloadManager;
    private UploadManager uploadManager;
    private static Context context;

    private FileUpAndDownManager() {
        downloadManager = DownloadManager.singleton();
        uploadManager = UploadManager.singleton();
    }

    public static void initContext(Context mContext) {
        context = mContext;
    }

    public static FileUpAndDownManager singleton() {
        if (manager == null) {
            synchronized (FileUpAndDownManager.class) {
                if (manager == null) {
                    manager = new FileUpAndDownManager();
                }
            }
        }
        return manager;
    }

    public static Context getContext() {
        if (context == null)
            throw new IllegalAccessError("请先调用 FileUpAndDownManager.initContext() 方法");
        return context;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    /**
     * Returns the setter's result; only the download settings are affected.
     */
    public boolean setDownloadFileDir(String fileDir) {
        return downloadManager.getDownloadSet().setFileDir(fileDir);
    }

}
