/*
 * Process-wide download coordinator. addTask records new tasks in DownloadDb, wraps each in a
 * DownloadTask run on the shared thread pool, and keeps it in a synchronized map keyed by task
 * tag. The manager is each task's listener: every callback first saves the task's DownloadInfo to
 * the database, then posts a MessageBean carrying the info's download listener to
 * CallBackUIHandler. When the handler's finish callback is invoked, it removes the tag from the
 * map. On construction, recovered() rewrites statuses left in the database.
 */
package blq.ssnb.upanddownload.manager;

import android.os.Message;

import blq.ssnb.upanddownload.db.DownloadDb;
import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.DownloadInfo;
import blq.ssnb.upanddownload.task.DownloadTask;
import blq.ssnb.upanddownload.util.CallBackUIHandler;
import blq.ssnb.upanddownload.util.DownloadSet;
import blq.ssnb.upanddownload.util.FileUtil;
import blq.ssnb.upanddownload.util.MyThreadPoolExecutor;
import blq.ssnb.upanddownload.util.TaskStatus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager implements IListener {
    private static DownloadManager manger;
    private MyThreadPoolExecutor threadPool = MyThreadPoolExecutor.DEFAULT_THREADPOOL;
    /**
     * Holds tasks from addTask until the handler's finish callback removes them. Getters and
     * callbacks only see tasks that are in this map.
     */
    private Map<String, DownloadTask> downloadTaskMap = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
    private DownloadSet downloadSet = DownloadSet.singleton();
    /**
     * Field initializers run before the constructor body, so this calls
     * FileUpAndDownManager.getContext() first, and that throws IllegalAccessError if initContext
     * was never called.
     */
    private DownloadDb downloadDb = new DownloadDb(FileUpAndDownManager.getContext());
    private FileUtil fileUtil;
    /**
     * Once a tag is removed here, getDownloadInfo returns null for it and cancel and pause ignore
     * it.
     */
    private CallBackUIHandler handler = new CallBackUIHandler(new CallBackUIHandler.FinishListener() {
        @Override
        public void finish(String taskTag) {
            downloadTaskMap.remove(taskTag);
        }
    });

    private DownloadManager() {
        // Must be assigned before recovered(), which uses fileUtil for the FINISH check.
        fileUtil = new FileUtil();
        recovered();
    }

    /**
     * 用于恢复目标状态
     */
    private void recovered() {
        // No task objects exist yet, so stored statuses are adjusted: WAITING becomes NORMAL,
        // RUNNING becomes PAUSE, and FINISH becomes OVERDUE when the downloaded file is gone.
        // Other statuses are left unchanged.
        for (DownloadInfo info:downloadDb.getAllTask()){
            if (info.getStatus() == TaskStatus.WAITING.getStatus()){
                info.setStatus(TaskStatus.NORMAL.getStatus());
                downloadDb.updateTask(info);
            }else if(info.getStatus() == TaskStatus.RUNNING.getStatus()){
                info.setStatus(TaskStatus.PAUSE.getStatus());
                downloadDb.updateTask(info);
            }else if (info.getStatus() == TaskStatus.FINISH.getStatus()
                    && !fileUtil.isFileExists(info.getFileDir(),info.getFileName())){
                info.setStatus(TaskStatus.OVERDUE.getStatus());
                downloadDb.updateTask(info);
            }
        }
    }

    /**
     * Lazy, double-checked creation. The private constructor rules out subclasses, so only this
     * package can call it, and apps reach it through FileUpAndDownManager.
     */
    protected static DownloadManager singleton() {
        if (manger == null) {
            synchronized (DownloadManager.class) {
                if (manger == null) {
                    manger = new DownloadManager();
                }
            }
        }
        return manger;
    }

    /**
     * 获取任务列表，包括该任务的一些下载信息
     */
    public List<DownloadInfo> getTaskList() {
        // Reads every stored task from the database, including ones not in downloadTaskMap.
        return downloadDb.getAllTask();
    }

    public DownloadInfo getDownloadInfo(String taskTag) {
        // Only tasks currently in downloadTaskMap are found; a task stored only in the database
        // gives null.
        if (downloadTaskMap.get(taskTag) != null) {
            return downloadTaskMap.get(taskTag).getInfo();
        }
        return null;
    }

    /**
     * 添加下载
     *
     * @return taskTag
     */
    public String addTask(DownloadInfo info) {
        String taskTag;
        // A non-empty tag means an existing task is being restarted; a null or empty tag makes
        // fistCreate assign a new tag and insert a database row.
        if (info.getTaskTag() != null && !info.getTaskTag().isEmpty()) {
            taskTag = info.getTaskTag();
            // Refusal returns the same tag without starting a second task.
            if (!canAddTask(info)) return taskTag;
        } else {
            taskTag = fistCreate(info);
        }
        DownloadTask downloadTask = new DownloadTask(info, this);
        // Replaces any earlier task stored under this tag.
        downloadTaskMap.put(taskTag, downloadTask);
        // The map entry must exist and the status must be WAITING before onWaiting. updateStatus
        // then saves WAITING, and senMessage can find the task in the map.
        info.setStatus(TaskStatus.WAITING.getStatus());
        onWaiting(taskTag);
        threadPool.execute(downloadTask);
        return taskTag;
    }

    /**
     * 判断这个任务是否可以添加（正在下载过程中，不可以添加）
     */
    private boolean canAddTask(DownloadInfo info) {
        // && binds tighter than ||, so this is true when the status is neither WAITING nor
        // RUNNING, or when no task for the tag is in the map. For example, a RUNNING info whose
        // tag is absent from the map is allowed to start.
        return info.getStatus() != TaskStatus.WAITING.getStatus() && info.getStatus() != TaskStatus.RUNNING.getStatus()
                || downloadTaskMap.get(info.getTaskTag()) == null;
    }

    private String fistCreate(DownloadInfo info) {
        String taskTag = randomTaskTag();
        // The directory is defaulted before newName runs, so name uniqueness is checked against
        // the final directory.
        if (info.getFileDir() == null || info.getFileDir().trim().isEmpty())
            info.setFileDir(downloadSet.getFileDir());
        // getFileName() must be non-null, since newName calls lastIndexOf on it.
        info.setFileName(newName(info.getFileDir(), info.getFileName()));
        info.setTempDir(downloadSet.getTempDir());
        // The temp file name is a second random tag, independent of the task tag.
        info.setTempName(randomTaskTag());
        info.setTaskTag(taskTag);
        // The id returned by the database insert is stored on the info.
        info.setD_id(downloadDb.addTask(info));
        return taskTag;
    }

    private String newName(String dir, String name) {
        String beforeName;
        String stuffix;
        // Splits at the last dot: "a.tar.gz" gives "a.tar" and ".gz", while "readme" gives
        // "readme" and an empty suffix.
        int index = name.lastIndexOf(".");
        if (index == -1) {
            beforeName = name;
            stuffix = "";
        } else {
            beforeName = name.substring(0, index);
            stuffix = name.substring(index);
        }
        int i = 1;
        // Loops while checkFileName returns true for the candidate. "report.pdf" is tried first,
        // then "report-1.pdf", "report-2.pdf" and so on; each candidate is rebuilt from the base,
        // so suffixes never stack.
        while (downloadDb.checkFileName(dir, name)) {
            name = beforeName + "-" + i + stuffix;
            i++;
        }
        return name;
    }

    private String randomTaskTag() {
        // The tag has the form "<current millis>-<0..999>".
        return System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
    }

    /**
     * 取消这个下载
     */
    public void cancel(String taskTag) {
        // A tag that is not in the map is ignored without error.
        if (downloadTaskMap.get(taskTag) != null) {
            downloadTaskMap.get(taskTag).cancel();
        }
    }

    /**
     * 暂停这个下载
     */
    public void pause(String taskTag) {
        if (downloadTaskMap.get(taskTag) != null) {
            downloadTaskMap.get(taskTag).pause();
        }
    }

    /**
     * 删除这个任务
     */
    public boolean deleteTask(String taskTag) {
        return deleteTask(taskTag,true);
    }

    /**
     * 删除这个任务
     *
     * @param isDelFile 是否删除下载的文件
     */
    public boolean deleteTask(String taskTag, boolean isDelFile) {
        // The task is cancelled first so it stops before its files are deleted. The method returns
        // false when the database has no row for the tag, even though the cancel was still
        // attempted.
        cancel(taskTag);
        DownloadInfo info = downloadDb.getTask(taskTag);
        if (info != null) {
            File file;
            if (isDelFile){
                // Paths are built as dir + "/" + name. The temp file is always deleted, and the
                // final file only when isDelFile is true.
                file = new File(info.getFileDir() + "/" + info.getFileName());
                fileUtil.delete(file);
            }
            file = new File(info.getTempDir() + "/" + info.getTempName());
            fileUtil.delete(file);
            downloadDb.deleteTask(taskTag);
            return true;
        }
        return false;
    }

    /**
     * Every callback below first persists the task's info, then notifies. Finish reports progress
     * 100, progress passes its value, all others send 0, and only fail carries a message.
     */
    @Override
    public void onWaiting(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.WAITING, taskTag, null, 0);
    }

    @Override
    public void onStart(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING, taskTag, null, 0);
    }

    @Override
    public void onProgress(String taskTag, int progress) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING, taskTag, null, progress);
    }

    @Override
    public void onPause(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.PAUSE, taskTag, null, 0);
    }

    @Override
    public void onCancel(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.CANCEL, taskTag, null, 0);
    }

    @Override
    public void onFinish(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.FINISH, taskTag, null, 100);
    }

    @Override
    public void onFail(String taskTag, String smg) {
        updateStatus(taskTag);
        senMessage(TaskStatus.FAIL, taskTag, smg, 0);
    }

    /**
     * Saves the task's own DownloadInfo, so whatever status the task set on it is what gets
     * stored. A tag not in the map saves nothing.
     */
    private void updateStatus(String taskTag) {
        DownloadTask task = downloadTaskMap.get(taskTag);
        if (task != null)
            downloadDb.updateTask(task.getInfo());
        else downloadTaskMap.remove(taskTag);
    }

    private void senMessage(TaskStatus status, String taskTag, String error, int progress) {// 给ui线程发送消息
        CallBackUIHandler.MessageBean bean = new CallBackUIHandler.MessageBean();

        bean.status = status;
        bean.taskTag = taskTag;
        // Requires the tag to still be in downloadTaskMap; otherwise get returns null and this
        // throws NullPointerException.
        bean.listener = downloadTaskMap.get(taskTag).getInfo().getDownloadListener();
        bean.progress = progress;
        bean.error = error;
        // obtainMessage takes a Message from Android's pool. The bean rides in obj and is handled
        // on the handler's thread.
        Message message = handler.obtainMessage();
        message.obj = bean;
        handler.sendMessage(message);
    }

    /**
     * FileUpAndDownManager changes the download directory through this shared settings object.
     */
    public DownloadSet getDownloadSet() {
        return downloadSet;
    }

    public DownloadDb getDownloadDb() {
        return downloadDb;
    }
}
