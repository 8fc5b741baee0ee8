/*
 * Shows a paged list of device documents, each row with a title and a download progress bar, and
 * queues downloads on the download library's shared manager. getView reuses one DocViewHolder per
 * row view and copies the document's task tag into it. For documents that are not images, getView
 * also gives the document a listener bound to that holder. Download callbacks update the bar only
 * while their task tag still equals the holder's current tag. Each callback also writes the
 * progress back to the document through setFinished.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.manager.DownloadManager;
import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.widget.ToastHelper;

import java.util.Locale;

public class DeviceDocAdapter extends BasePageListAdapter<DeviceDocsVO> {

    /**
     * Taken from the library singleton in the constructor; addDownloadTask queues work on it and
     * onFinish removes finished tasks from it.
     */
    private DownloadManager downloadManager;//下载管理

    public DeviceDocAdapter(Context context) {
        super(context);
        this.downloadManager = FileUpAndDownManager.singleton().getDownloadManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocViewHolder holder;
        // Standard row recycling: a new view gets a holder stored as its tag, and a reused view
        // brings back the holder it already has, together with that holder's previous task tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_device_doc_list, parent, false);
            holder = new DocViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBarDownload);
            convertView.setTag(holder);
        } else {
            holder = (DocViewHolder) convertView.getTag();
        }
        DeviceDocsVO vo = getItem(position);
        holder.titleView.setText(vo.getName());
        // A max of 100 lets the listener's loadProgress go straight onto the bar, and onFinish
        // fills it by setting 100; the bar is also tagged with the document URL.
        holder.getProgressBar().setMax(100);
        holder.getProgressBar().setTag(vo.getUrl());
        String suffixs = ".jpg|.gif|.png|.bmp|.jpeg|";
        // getSuffix must not be null here; an image row hides its bar, clears the task tag and
        // binds no listener.
        if (suffixs.contains(vo.getSuffix().toLowerCase(Locale.CHINA))) {
            holder.getProgressBar().setVisibility(View.GONE);
            holder.setTaskTag(null);
        } else {
            // The tag must be set before the listener is bound, because every callback compares
            // against it. Once a view is reused for another document, late events from the old
            // document's listener fail the check and leave the row alone.
            holder.setTaskTag(vo.getTaskTag());//绑定文档任务标签
            holder.bindDownloadListener(vo);//绑定下载进度监听
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged makes getView rebind every visible row, so the queued document's
     * listener is attached to its current holder.
     */
    public void addDownloadTask(DeviceDocsVO vo) {
        downloadManager.addTask(vo);//加入下载队列
        notifyDataSetChanged();
    }

    public class DocViewHolder {
        TextView titleView;
        ProgressBar progressBar;
        String taskTag;//任务标签

        public void setTaskTag(String taskTag) {
            this.taskTag = taskTag;
        }

        public String getTaskTag() {
            return taskTag;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        private void bindDownloadListener(DeviceDocsVO vo) {
            vo.setDownloadListener(new ProgressDownloadListener(vo));//监听文件下载进度
        }

        /**
         * Holds the document it was created for and reaches the holder's bar and tag through
         * DocViewHolder.this. A callback that does not match the tag does nothing at all.
         */
        class ProgressDownloadListener extends DownloadListener {
            DeviceDocsVO doc;

            public ProgressDownloadListener(DeviceDocsVO doc) {
                this.doc = doc;
            }

            @Override
            public void onProgress(String taskTag, int loadProgress) {
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                    progressBar.setProgress(loadProgress);
                    progressBar.setVisibility(View.VISIBLE);
                    doc.setFinished(loadProgress);
                }
            }

            @Override
            public void onCancel(String taskTag) {
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }

            @Override
            public void onFail(String taskTag, String msg) {
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                    Log.e("fail", "msg:" + msg);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }

            @Override
            public void onFinish(String taskTag) {
                // On completion the bar is filled and hidden, the document is marked 100, and the
                // task is deleted from the shared manager.
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                    ToastHelper.show(getContext(), "下载完成");
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(100);
                    downloadManager.deleteTask(taskTag,false);
                }
            }

            @Override
            public void onPause(String taskTag) {
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                }
            }

            @Override
            public void onWaiting(String taskTag) {
                // Waiting, start, cancel and fail all reset to 0 and keep the bar hidden, so it
                // shows only from the first onProgress event.
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }

            @Override
            public void onStart(String taskTag) {
                if (taskTag.equals(DocViewHolder.this.taskTag)) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }
        }
    }
}
