/*
 * Process-wide upload coordinator. addTask stores new tasks in UploadDb, runs each UploadTask on
 * the shared thread pool, and tracks it in a synchronized tag-to-task map. As each task's
 * listener, every callback first saves the task's UploadInfo, then posts a MessageBean carrying
 * the info's upload listener to CallBackUIHandler. The handler's finish callback does nothing, and
 * nothing here removes map entries, so tasks stay mapped after they end. New tasks get no
 * directory or file-name handling.
 */
package blq.ssnb.upanddownload.manager;

import android.os.Message;

import blq.ssnb.upanddownload.db.UploadDb;
import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.UploadInfo;
import blq.ssnb.upanddownload.task.UploadTask;
import blq.ssnb.upanddownload.util.CallBackUIHandler;
import blq.ssnb.upanddownload.util.FileUtil;
import blq.ssnb.upanddownload.util.MyThreadPoolExecutor;
import blq.ssnb.upanddownload.util.TaskStatus;
import blq.ssnb.upanddownload.util.UploadSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager implements IListener{
    private static UploadManager manager;
    private MyThreadPoolExecutor threadPool = MyThreadPoolExecutor.DEFAULT_THREADPOOL;
    private Map<String,UploadTask> uploadTaskMap = Collections.synchronizedMap(new HashMap<String,UploadTask>());
    private UploadDb uploadDb ;
    private UploadSet uploadSet;
    private FileUtil fileUtil;

    /**
     * With this empty callback, a tag stays in uploadTaskMap, so later canAddTask calls for it
     * decide on status alone.
     */
    private CallBackUIHandler handler = new CallBackUIHandler(new CallBackUIHandler.FinishListener() {
        @Override
        public void finish(String taskTag) {}
    });

    private UploadManager(){
        // getContext throws here if initContext was not called. fileUtil is set before recovered()
        // uses it.
        uploadDb = new UploadDb(FileUpAndDownManager.getContext());
        uploadSet = UploadSet.singleton();
        fileUtil = new FileUtil();
        recovered();
    }

    private void recovered() {
        for (UploadInfo info:uploadDb.getAllTask()){
            // The missing-file check comes first, so it overrides any status. For example, a
            // RUNNING task whose source file was deleted becomes OVERDUE, not PAUSE.
            if (!fileUtil.isFileExists(info.getFileDir(),info.getFileName())){
                info.setStatus(TaskStatus.OVERDUE.getStatus());
                uploadDb.updateTask(info);
            }else if (info.getStatus() == TaskStatus.WAITING.getStatus()){
                info.setStatus(TaskStatus.NORMAL.getStatus());
                uploadDb.updateTask(info);
            }else if(info.getStatus() == TaskStatus.RUNNING.getStatus()){
                info.setStatus(TaskStatus.PAUSE.getStatus());
                uploadDb.updateTask(info);
            }
        }
    }

    /**
     * Same lazy, package-only creation as the download manager; apps reach it through
     * FileUpAndDownManager.
     */
    protected static UploadManager singleton(){
        if (manager == null){
            synchronized (UploadManager.class){
                if (manager == null) manager = new UploadManager();
            }
        }
        return manager;
    }

    public String addTask(UploadInfo info){
        String taskTag;
        // The trim check means a tag of "  " counts as missing and gets a new one.
        if (info.getTaskTag() == null || info.getTaskTag().trim().isEmpty()){
            taskTag = fistCreate(info);
        }else {
            taskTag = info.getTaskTag();
            // A task already waiting or running under this tag returns the tag without starting
            // twice.
            if (!canAddTask(info))
                return taskTag;
        }
        UploadTask task = new UploadTask(info,this);
        // The put must precede onWaiting, because senMessage looks the task up in the map.
        uploadTaskMap.put(taskTag,task);
        info.setStatus(TaskStatus.WAITING.getStatus());
        onWaiting(taskTag);
        threadPool.execute(task);
        return taskTag;
    }

    private String fistCreate(UploadInfo info) {
        String taskTag = randomTaskTag();
        info.setTaskTag(taskTag);
        // Only the tag and the database id are set; the directory and file name are used as given.
        info.setU_id(uploadDb.addTask(info));
        return taskTag;
    }

    private String randomTaskTag() {
        return System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
    }
    /**
     * 判断这个任务是否可以添加（正在上传过程中，不可以添加）
     */
    private boolean canAddTask(UploadInfo info) {
        // Same precedence as the download check: true when the status is neither WAITING nor
        // RUNNING, or when the tag has no mapped task.
        return info.getStatus() != TaskStatus.WAITING.getStatus() && info.getStatus() != TaskStatus.RUNNING.getStatus()
                || uploadTaskMap.get(info.getTaskTag()) == null;
    }

    /**
     * 获取任务列表，包括这个上传任务的上传信息
     */
    public List<UploadInfo> getTaskList() {
        return uploadDb.getAllTask();
    }

    @Override
    public void onWaiting(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.WAITING,taskTag,null,0);
    }

    @Override
    public void onStart(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING,taskTag,null,0);
    }

    @Override
    public void onProgress(String taskTag, int progress) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING,taskTag,null,progress);
    }

    @Override
    public void onPause(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.PAUSE,taskTag,null,0);
    }

    @Override
    public void onCancel(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.CANCEL,taskTag,null,0);
    }

    @Override
    public void onFinish(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.FINISH,taskTag,null,100);
    }

    @Override
    public void onFail(String taskTag, String smg) {
        updateStatus(taskTag);
        senMessage(TaskStatus.FAIL,taskTag,smg,0);
    }

    private void updateStatus(String taskTag) {
        // Saves the task's own UploadInfo; a tag not in the map saves nothing.
        UploadTask task = uploadTaskMap.get(taskTag);
        if (task != null)
            uploadDb.updateTask(task.getInfo());
        else uploadTaskMap.remove(taskTag);
    }

    private void senMessage(TaskStatus status,String taskTag,String error,int progress) {// 给ui线程发送消息
        CallBackUIHandler.MessageBean bean = new CallBackUIHandler.MessageBean();

        bean.status = status;
        bean.taskTag = taskTag;
        // Requires the tag to be in uploadTaskMap; otherwise get returns null and this throws
        // NullPointerException.
        bean.listener = uploadTaskMap.get(taskTag).getInfo().getUploadListener();
        bean.progress = progress;
        bean.error = error;
        Message message = handler.obtainMessage();
        message.obj = bean;
        handler.sendMessage(message);
    }
}
