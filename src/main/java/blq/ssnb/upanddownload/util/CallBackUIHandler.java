package blq.ssnb.upanddownload.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import blq.ssnb.upanddownload.listener.IListener;

/**
 * Hands a task's events to its listener on the main thread, and tells the manager when the task
 * has stopped running.
 */
public class CallBackUIHandler extends Handler {

    private final FinishListener finishListener;

    public CallBackUIHandler(FinishListener finishListener) {
        super(Looper.getMainLooper());
        this.finishListener = finishListener;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageBean bean = (MessageBean) msg.obj;
        IListener listener = bean.listener;
        if (listener != null) {
            switch (bean.status) {
                case WAITING:
                    listener.onWaiting(bean.taskTag);
                    break;
                case RUNNING:
                    if (bean.progress == 0) {
                        listener.onStart(bean.taskTag);
                    } else {
                        listener.onProgress(bean.taskTag, bean.progress);
                    }
                    break;
                case PAUSE:
                    listener.onPause(bean.taskTag);
                    break;
                case CANCEL:
                    listener.onCancel(bean.taskTag);
                    break;
                case FINISH:
                    listener.onFinish(bean.taskTag);
                    break;
                case FAIL:
                    listener.onFail(bean.taskTag, bean.error);
                    break;
                default:
                    break;
            }
        }
        if (bean.status == TaskStatus.PAUSE || bean.status == TaskStatus.CANCEL
                || bean.status == TaskStatus.FINISH || bean.status == TaskStatus.FAIL) {
            finishListener.finish(bean.taskTag);
        }
    }

    public interface FinishListener {
        void finish(String taskTag);
    }

    public static class MessageBean {
        public TaskStatus status;
        public String taskTag;
        public IListener listener;
        public int progress;
        public String error;
    }
}
