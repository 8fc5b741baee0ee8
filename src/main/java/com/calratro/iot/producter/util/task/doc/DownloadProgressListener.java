/*
 * Mirrors download progress for one document onto a progress bar and into the document's finished
 * percentage. The bar's tag must hold the download URL.
 */
package com.calratro.iot.producter.util.task.doc;

import android.view.View;
import android.widget.ProgressBar;

import com.android.third.downloader.dowload.OnDownload;
import com.calratro.iot.producter.vo.DeviceDocsVO;

import java.io.File;

/**
 * 文件下载进度监听
 */
public class DownloadProgressListener implements OnDownload {
    public ProgressBar progressBar;
    public DeviceDocsVO doc;
    /**
     * <br>构  造：DownloadProgressListener</br>
     * <br>功  能：构造函数</br>
     * @param progressBar
     */
    public DownloadProgressListener(ProgressBar progressBar,DeviceDocsVO doc) {
        this.progressBar = progressBar;
        this.doc = doc;
    }
    /**
     * <br>功能简述：下载进度</br>
     * @param url
     * @param progress 下载百分比
     */
    @Override
    public void onDownloading(String url, int progress) {
        // Updates for any other URL are ignored, so a bar shows only the download it is tagged
        // with.
        if(!url.equals((String) this.progressBar.getTag())){
            return;
        }
        // Progress is capped at 100, so 130 shows as 100. The bar is visible only from 1 to 99 and
        // hidden at 0 or at 100 and above.
        progressBar.setProgress(progress>100?100:progress);
        if(progress <100&&progress!=0){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        if (doc!=null){//记录下载百分比
            doc.setFinished(progress>100?100:progress);
        }
    }
    /**
     * <br>功能简述：下载完成</br>
     * @param apkFile 下载好的文件
     */
    @Override
    public void onDownloadFinished(File apkFile) {
    }

}
