package blq.ssnb.upanddownload.util;

/**
 * States of an upload or download task; the code is what the task tables store.
 */
public enum TaskStatus {
    NORMAL(0), WAITING(1), RUNNING(2), PAUSE(3), FINISH(4), CANCEL(5), FAIL(6), OVERDUE(7);

    private final int status;

    TaskStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
