package com.calratro.iot.producter.ui.project.devicerecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.artifex.mupdflib.MuPDFActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.producter.ui.comm.WebviewActivity;
import com.calratro.iot.producter.ui.project.devicerecord.CheckRecordValueActivity;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.ThumbVo;
import com.calratro.iot.producter.vo.enums.TodoType;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.Locale;

/**
 * 保养记录
 */
public class RecordAdapter extends BasePageListAdapter<NotifiesVO> implements View.OnClickListener{

    /**
     * Read on every bind, so a change made through setTodoType shows only on rows bound
     * afterwards. A value other than UPKEEP or CHECK skips both branches, and the type-specific
     * views keep what a recycled row last showed.
     */
    private TodoType todoType = TodoType.UPKEEP;
    /**
     * Row image height passed in by the caller; the file thumbnail is set to half of it.
     */
    private int imageHeight;


    public RecordAdapter(Context context,int height) {
        super(context);
        this.imageHeight=height;
    }

    /**
     * Only stores the type and does not refresh the list, so the caller must trigger a redraw for
     * rows already on screen.
     */
    public void setTodoType(TodoType type){
        todoType=type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a recycled convertView already carries its ViewHolder in the tag, and
        // only a new row pays for inflation and the findViewById lookups.
        ViewHolder holder = null;
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }else{
            // Inflated with a null parent, so the root layout params from XML are not applied by
            // the parent.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_maintenance_repairs, null);
            holder = new ViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tvRepairTime);
            holder.userText = (TextView) convertView.findViewById(R.id.tvRepairUser);
            holder.telText = (TextView) convertView.findViewById(R.id.tvRepairUserTel);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tvRemark);
            holder.timeTitleText=(TextView) convertView.findViewById(R.id.tvRepairTimeTitle);
            holder.userTitleText=(TextView) convertView.findViewById(R.id.tvRepairUserTitle);
            holder.telTitleText=(TextView) convertView.findViewById(R.id.tvRepairUserTelTitle);
            holder.remarkTitleText=(TextView) convertView.findViewById(R.id.tvRemarkTitle);
            holder.reportTimeText = (TextView) convertView.findViewById(R.id.tvReportTime);
            holder.reportUserText = (TextView) convertView.findViewById(R.id.tvReportUser);
            holder.reportTelText = (TextView) convertView.findViewById(R.id.tvReportUserTel);
            holder.contentText = (TextView) convertView.findViewById(R.id.tvContent);
            holder.reportTimeTitleText= (TextView) convertView.findViewById(R.id.tvReportTimeTitle);
            holder.reportUserTitleText=(TextView) convertView.findViewById(R.id.tvReportUserTitle);
            holder.reportTelTitleText=(TextView) convertView.findViewById(R.id.tvReportUserTelTitle);
            holder.contentTitleText=(TextView) convertView.findViewById(R.id.tvContentTitle);
            holder.departmentText=(TextView) convertView.findViewById(R.id.tvDepartment);
            holder.lineView=convertView.findViewById(R.id.viewLineFileTop);
            holder.fileImage = (ImageView) convertView.findViewById(R.id.ivFile);
            holder.resultText=(TextView) convertView.findViewById(R.id.tvResult);
            holder.checkContentText=(TextView) convertView.findViewById(R.id.tvCheckContent);
            holder.reportButton=(TextView) convertView.findViewById(R.id.tvReport);
            holder.effectiveDateText=(TextView) convertView.findViewById(R.id.tvEffectiveDate);
            holder.expiryDateText=(TextView) convertView.findViewById(R.id.tvExpiryDateDate);
            holder.userDetailLayout=(LinearLayout) convertView.findViewById(R.id.ViewUserDetail);
            holder.depDetailLayout=(LinearLayout) convertView.findViewById(R.id.ViewDepDetail);
            holder.downloadProgress=(ProgressBar) convertView.findViewById(R.id.progressBarDownload);
            convertView.setTag(holder);
        }
        // Captured as final because the detection-content click listener below uses it after
        // getView returns.
        final NotifiesVO item = getItem(position);

        if (todoType == TodoType.UPKEEP){
            holder.timeTitleText.setText("保养时间：");
            holder.userTitleText.setText("保养人员：");
            holder.userDetailLayout.setVisibility(View.VISIBLE);
            holder.depDetailLayout.setVisibility(View.GONE);
            // Time falls back in order: formatted maintenanceTime if it is positive, else the
            // item's own time text, else empty. For example, a null maintenanceTime with a blank
            // time text shows "".
            String time=null;
            Long maintenanceTime = item.getMaintenanceTime();
            if(maintenanceTime!=null && maintenanceTime>0L)
            {
                try {
                    time= DateUtil.minuteFormat.format(new Date(maintenanceTime));
                }catch (Exception e){ e.printStackTrace();}
            }
            if(StringUtils.isNotBlank(time)){
                holder.timeText.setText(time);
            }else if(StringUtils.isBlank(item.getTime())){
                holder.timeText.setText("");
            }else {
                holder.timeText.setText(item.getTime());
            }
            holder.userText.setText(item.getMaintenanceUserName());
            holder.telText.setText(item.getMaintenanceUserTel());
            holder.contentText.setText(item.getMaintenanceSpecification());
        } else if (todoType == TodoType.CHECK){
            holder.timeTitleText.setText("检测时间：");
            holder.userTitleText.setText("检测人员：");
            // A non-null effective date switches the row to the department view, showing result
            // and validity dates. Without one, the person view is shown instead.
            if(item.getEffectiveDate()!=null){
                holder.userDetailLayout.setVisibility(View.GONE);
                holder.depDetailLayout.setVisibility(View.VISIBLE);
                holder.departmentText.setText(item.getDepName());
                holder.resultText.setText(item.getResult());
                String effectiv=null;
                // Each date is formatted separately, so a failure in one leaves only that text
                // null. TextView shows null text as empty.
                try {
                    if(item.getEffectiveDate()!=null) {
                        effectiv = DateUtil.minuteFormat.format(new Date(item.getEffectiveDate()));
                    }
                }catch (Exception e){ e.printStackTrace();}
                holder.effectiveDateText.setText(effectiv);
                String invalidDate=null;
                try {
                    if(item.getInvalidDate()!=null) {
                        invalidDate = DateUtil.minuteFormat.format(new Date(item.getInvalidDate()));
                    }
                }catch (Exception e){ e.printStackTrace();}
                holder.expiryDateText.setText(invalidDate);
            }else {
                holder.userDetailLayout.setVisibility(View.VISIBLE);
                holder.depDetailLayout.setVisibility(View.GONE);
            }
            // Set again on every bind, so a recycled row's old listener, which held a different
            // item, is replaced.
            holder.checkContentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CheckRecordValueActivity.class);
                    intent.putExtra("extra_data",item);
                    getContext().startActivity(intent);
                }
            });
            // The listener holds this row's holder so that download progress and button state
            // update the views of this row.
            holder.reportButton.setOnClickListener(new FileClickListener(item,holder));
            // Same fallback as the maintenance time, using detectionTime: a positive value is
            // formatted, otherwise the item's time text is used, and blank becomes "".
            String time=null;
            Long detectionTime = item.getDetectionTime();
            if(detectionTime!=null && detectionTime>0L)
            {
                try {
                    time= DateUtil.minuteFormat.format(new Date(detectionTime));
                }catch (Exception e){ e.printStackTrace();}
            }
            if(StringUtils.isNotBlank(time)){
                holder.timeText.setText(time);
            }else if(StringUtils.isBlank(item.getTime())){
                holder.timeText.setText("");
            }else {
                holder.timeText.setText(item.getTime());
            }
            holder.userText.setText(item.getOperatorName());
            holder.telText.setText(item.getOperatorPhone());
            holder.contentText.setText(item.getDetectionSpecification());
        }

        // These titles apply to both record types.
        holder.reportTimeTitleText.setText("制定时间：");
        holder.reportUserTitleText.setText("制定人员：");
        holder.contentTitleText.setText("需求来源：");

        holder.remarkText.setText(item.getRemark());
        // A null plan time, or a format failure that leaves planTime null, both end with an empty
        // time text.
        if (item.getPlanMarkedTime()!=null) {
            String planTime=null;
            try {
                planTime = DateUtil.minuteFormat.format(item.getPlanMarkedTime());
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            holder.reportTimeText.setText(planTime);
        }else{
            holder.reportTimeText.setText("");
        }
        holder.reportUserText.setText(item.getPlanMarkedUserName());
        holder.reportTelText.setText(item.getPlanMarkedUserPhone());

        // The thumbnail appears only for records with a file and no effective date, so detection
        // records that show validity dates reach their file through the report button instead.
        if(StringUtils.isNotBlank(item.getFile())&&item.getEffectiveDate()==null){
            holder.fileImage.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) holder.fileImage.getLayoutParams()).height = imageHeight / 2;
            Glide.with(getContext()) // 上下文
                    .asDrawable() // 请求类型-图片
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)) // 缓存策略
                    .apply(RequestOptions.priorityOf(Priority.NORMAL)) // 优先级
                    .apply(RequestOptions.fitCenterTransform()) // 居中，压缩显示区域大小
                    .load(item.getFile()) // 资源描述, 网络路径url, 手机本地路径（Uri，drawableId...）
                    .into(holder.fileImage);
            holder.fileImage.setOnClickListener(new ThumbClickListener(getContext(),item.getFile()));
        }else{
            holder.fileImage.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    /**
     * Caches a row's views and also owns the download logic, because progress and the report
     * button belong to a specific row.
     */
    class ViewHolder {
        TextView timeText;
        TextView userText;
        TextView telText;
        TextView remarkText;
        TextView reportTimeText;
        TextView reportUserText;
        TextView reportTelText;
        TextView contentText;
        TextView timeTitleText;
        TextView userTitleText;
        TextView telTitleText;
        TextView remarkTitleText;
        TextView reportTimeTitleText;
        TextView reportUserTitleText;
        TextView reportTelTitleText;
        TextView contentTitleText;
        TextView resultText;
        TextView departmentText;
        TextView reportButton;
        TextView effectiveDateText;
        TextView expiryDateText;
        TextView checkContentText;

        View lineView;
        ImageView fileImage;
        LinearLayout userDetailLayout;
        LinearLayout depDetailLayout;
        ProgressBar downloadProgress;

        public void download(final String url, final String dir,final String fileName) {
            // The report button is made unclickable when the download starts or resumes, which
            // blocks a second download of the same file while one runs. Completion and error both
            // make it clickable again.
            PRDownloader.download(url, dir, fileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    downloadProgress.setVisibility(View.VISIBLE);
                    reportButton.setClickable(false);
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {
                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {
                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // totalBytes can be zero or unknown before the server reports a length, so
                    // progress is only updated once it is positive; multiplying first keeps integer
                    // precision, e.g. 512 of 2048 bytes gives 25.
                    if (progress.totalBytes > 0) {
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        downloadProgress.setProgress((int) progressPercent);
                    }
                }

            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    reportButton.setClickable(true);
                    showToast("下载完成！");
                    downloadProgress.setVisibility(View.GONE);
                    if(fileName.endsWith(".pdf")) {
                        openPdfFile(fileName);
                    }else {
                        showToast("文件类型暂不支持！");
                    }
                }

                @Override
                public void onError(Error error) {
                    reportButton.setClickable(true);
                    downloadProgress.setProgress(0);
                    downloadProgress.setVisibility(View.GONE);
                    showToast("下载失败！");
                }
            });
        }

    }
    /**
     * The path is resolved against the same download directory that FileClickListener scans and
     * downloads into, so fileName alone is enough to locate the file. The bundled MuPDF viewer is
     * tried first; if starting it throws, the system PDF intent is tried, and a toast appears only
     * when both fail.
     */
    private void openPdfFile(String fileName) {
        String path = new File(NetworkUtils.getDownloadDirPath(getContext()), fileName).getAbsolutePath();
        Uri uri = Uri.parse(path);
        try {
            Intent intent = new Intent(getContext(), MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            //设置pdf密码
            intent.putExtra("password", "encrypted PDF password");
            // Viewer options read by MuPDFActivity: link highlighting on, idle mode off,
            // horizontal page scrolling on, and the document name shown as the title.
            intent.putExtra("linkhighlight", true);
            intent.putExtra("idleenabled", false);
            intent.putExtra("horizontalscrolling", true);
            intent.putExtra("docname", fileName);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = createPdfIntent(uri);
                getContext().startActivity(intent);
            }catch (Exception ex) {
                ex.printStackTrace();
                showToast("系统不支持此类型文件，请下载相关软件！");
            }
        }
    }
    /**
     * Generic view intent with the PDF MIME type, so any installed app that handles PDFs can open
     * it. FLAG_ACTIVITY_NEW_TASK lets it start even when the adapter's context is not an Activity.
     */
    protected Intent createPdfIntent(Uri uri){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri,"application/pdf");
        return intent;
    }
    /**
     * Decides how to show a record's attached file from its URL suffix, and starts a download only
     * when the file is not already in the download directory.
     */
    public class FileClickListener implements View.OnClickListener {
        NotifiesVO item;
        ViewHolder holder;
        public FileClickListener(NotifiesVO item,ViewHolder holder){
            this.item=item;
            this.holder=holder;
        }

        @Override
        public void onClick(View view) {
            if (StringUtils.isNotBlank(item.getFile())) {
                String tempUrl=item.getFile();
                String suffixUrl=tempUrl.substring(tempUrl.lastIndexOf("/"));
                String suffix="";
                if(suffixUrl.contains(".")) {
                    suffix = tempUrl.substring(tempUrl.lastIndexOf('.')).toLowerCase(Locale.CHINA);
                }
                // Local cache name, for example id "42" with suffix ".pdf" gives "42.pdf". The
                // same record therefore always maps to the same file, which is what lets the
                // directory lookup below find an earlier download.
                final String fileName=item.getId()+suffix;
                // A substring test against the pipe-joined list. An empty suffix is contained in
                // any string, so a file with no extension also goes to the image viewer.
                if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix)) {
                    Intent intent = new Intent(getContext(), PicMultiTouchActivity.class);
                    intent.putExtra("extra_data", new ThumbVo(tempUrl));
                    getContext().startActivity(intent);
                } else if (suffix.equals(".txt")){
                    // Text files are not downloaded; the URL is handed to the web view, with the
                    // record id as its title.
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_url", tempUrl);
                    bundle.putString("key_title", item.getId());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }else {
                    String dirPath = NetworkUtils.getDownloadDirPath(getContext());
                    File file = new File(dirPath);
                    // If the download directory does not exist as a directory, the click does
                    // nothing.
                    if (file.isDirectory()) {
                        // The filter accepts only an exact name match, so at most one entry is
                        // expected, and that is the file cached by an earlier download.
                        File[] list = file.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                if (name.equals(fileName))
                                    return true;
                                else
                                    return false;
                            }
                        });
                        if (list.length > 0) {
                            String aFile = list[0].getName();
                            if (aFile.endsWith(".pdf")) {
                                // A cached file is reopened without the network. A file with any
                                // other extension only shows the unsupported-type toast.
                                openPdfFile(fileName);
                            } else {
                                showToast("文件类型暂不支持！");
                            }
                        }else{
                            // The network check comes before the download, so offline taps show a
                            // toast instead of starting a request that would fail.
                            if(!NetworkUtils.isNetworkAvailable(getContext())){
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            // Saves into the same directory with the same name that this lookup
                            // uses. The holder's completion callback then opens it as a PDF, and
                            // later taps find it in the cache.
                            holder.download(tempUrl, dirPath, fileName);
                        }
                    }
                }
            }
        }
    }

}
