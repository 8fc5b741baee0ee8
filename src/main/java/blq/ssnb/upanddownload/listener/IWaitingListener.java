/*
 * Single callback reporting that the task with the given tag is waiting.
 */
package blq.ssnb.upanddownload.listener;

public interface IWaitingListener {
    void onWaiting(String tag);
}
