/*
 * Download listener base whose waiting, progress and pause callbacks do nothing, so subclasses
 * supply only start, fail, cancel and finish.
 */
package blq.ssnb.upanddownload.listener;

public abstract class DownloadListener implements IListener {
    @Override
    public void onWaiting(String taskTag) {

    }

    @Override
    public void onProgress(String taskTag, int progress) {

    }

    @Override
    public void onPause(String taskTag) {

    }
}
