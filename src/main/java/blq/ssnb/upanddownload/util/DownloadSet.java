package blq.ssnb.upanddownload.util;

import java.io.File;

import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

/**
 * Where downloads go: finished files in the file dir, partial ones in the temp dir.
 */
public class DownloadSet {
    private static DownloadSet set;
    private String fileDir;
    private String tempDir;

    private DownloadSet() {
        File files = FileUpAndDownManager.getContext().getExternalFilesDir("download");
        if (files == null) {
            files = new File(FileUpAndDownManager.getContext().getFilesDir(), "download");
        }
        fileDir = files.getAbsolutePath();
        tempDir = new File(FileUpAndDownManager.getContext().getCacheDir(), "download_temp").getAbsolutePath();
    }

    public static synchronized DownloadSet singleton() {
        if (set == null) {
            set = new DownloadSet();
        }
        return set;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getTempDir() {
        return tempDir;
    }

    /**
     * Makes the dir if needed; it is kept only when it can be used.
     */
    public boolean setFileDir(String fileDir) {
        File dir = new File(fileDir);
        if (dir.isDirectory() || dir.mkdirs()) {
            this.fileDir = dir.getAbsolutePath();
            return true;
        }
        return false;
    }
}
