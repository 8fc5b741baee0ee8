package blq.ssnb.upanddownload.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.DownloadInfo;
import blq.ssnb.upanddownload.util.TaskStatus;

/**
 * Downloads one file over HTTP into the temp file, going on from what a paused run left there,
 * then moves it to its place. Each change of state is reported to the manager.
 */
public class DownloadTask implements Runnable {
    private final DownloadInfo info;
    private final IListener manager;
    private volatile boolean paused;
    private volatile boolean cancelled;

    public DownloadTask(DownloadInfo info, IListener manager) {
        this.info = info;
        this.manager = manager;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        String tag = info.getTaskTag();
        File temp = new File(info.getTempDir(), info.getTempName());
        if (stopped(temp)) {
            return;
        }
        info.setStatus(TaskStatus.RUNNING.getStatus());
        manager.onStart(tag);
        HttpURLConnection connection = null;
        try {
            temp.getParentFile().mkdirs();
            long done = temp.length();
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLength();
            if (length >= 0) {
                info.setSize(done + length);
            }
            int progress = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (paused || cancelled) {
                        break;
                    }
                    int now = info.getSize() > 0 ? (int) (done * 100 / info.getSize()) : 0;
                    if (now > progress && now < 100) {
                        progress = now;
                        manager.onProgress(tag, progress);
                    }
                }
            }
            if (stopped(temp)) {
                return;
            }
            File file = new File(info.getFileDir(), info.getFileName());
            file.getParentFile().mkdirs();
            if ((file.exists() && !file.delete()) || !temp.renameTo(file)) {
                throw new IOException("cannot move the download to " + file);
            }
            info.setSize(file.length());
            info.setStatus(TaskStatus.FINISH.getStatus());
            manager.onFinish(tag);
        } catch (IOException | RuntimeException e) {
            info.setStatus(TaskStatus.FAIL.getStatus());
            manager.onFail(tag, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports a pause or a cancel that was asked for; a cancel also drops the partial file.
     */
    private boolean stopped(File temp) {
        if (cancelled) {
            temp.delete();
            info.setStatus(TaskStatus.CANCEL.getStatus());
            manager.onCancel(info.getTaskTag());
            return true;
        }
        if (paused) {
            info.setStatus(TaskStatus.PAUSE.getStatus());
            manager.onPause(info.getTaskTag());
            return true;
        }
        return false;
    }
}
