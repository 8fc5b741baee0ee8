/*
 * Single callback reporting that the task with the given tag paused.
 */
package blq.ssnb.upanddownload.listener;

public interface IPauseListener {
    void onPause(String taskTag);
}
