/*
 * Upload listener base that ignores waiting, progress, pause and cancel, leaving start, fail and
 * finish for subclasses to implement.
 */
package blq.ssnb.upanddownload.listener;

public abstract class UploadListener implements IListener {
    @Override
    public void onWaiting(String taskTag) {
    }

    @Override
    public void onProgress(String taskTag, int progress) {

    }

    @Override
    public void onPause(String taskTag) {

    }

    @Override
    public void onCancel(String taskTag) {

    }
}
