/*
 * Full callback set for one task, keyed by task tag: waiting and pause come from the extended
 * interfaces, and start, progress, fail, cancel and finish are added here.
 */
package blq.ssnb.upanddownload.listener;

public interface IListener extends IPauseListener, IWaitingListener {

    void onStart(String taskTag);

    void onProgress(String taskTag, int progress);

    void onFail(String taskTag, String error);

    void onCancel(String taskTag);

    void onFinish(String taskTag);

}
