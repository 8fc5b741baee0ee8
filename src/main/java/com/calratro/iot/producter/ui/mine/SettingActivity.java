/*
 * Settings screen that shows the masked account name, organisation, avatar and local cache size,
 * and offers password change, update check, cache clearing and logout. initData reads the stored
 * account name and the current user, then calls refreshCacheSize, which shows a synchronous figure
 * at once and refines it when a background CacheSizeTask reports extra bytes. Cache clearing and
 * logout both go through runClearData, which allows only one CacheClearTask at a time; its
 * callback then wipes the app, web and cookie caches. Logout also clears preferences and restarts
 * at the login screen. The three task fields are shared with onDestroy, which cancels any that are
 * still running.
 */
package com.calratro.iot.producter.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.app.SystemApplication;
import com.calratro.iot.producter.update.UpdateChecker;
import com.calratro.iot.producter.update.VersionCallback;
import com.calratro.iot.producter.update.VersionCheckTask;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.ui.main.LoginActivity;
import com.calratro.iot.producter.util.AppHelper;
import com.calratro.iot.producter.util.FileSizeUtil;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.task.CacheClearTask;
import com.calratro.iot.producter.util.task.CacheSizeTask;
import com.calratro.iot.producter.vo.AppVersionVO;
import com.calratro.iot.producter.vo.UserVO;
import com.just.agentweb.AgentWebConfig;
import com.tencent.bugly.beta.Beta;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    // 组件
    @BindView(R.id.imgHeadSculpture)
    ImageView ivHeadSculpture;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.tvCheckUpdate)
    TextView tvCheckUpdate;
    @BindView(R.id.btnLogout)
    Button btnLogout;

    // Task
    private VersionCheckTask versionCheckTask;
    /**
     * Task handles are kept as fields so refreshCacheSize and runClearData can skip starting a
     * duplicate while one is RUNNING, and so onDestroy can cancel them.
     */
    private CacheSizeTask cacheSizeTask;
    private CacheClearTask clearDataTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getTitle());
    }

    @Override
    protected void initData() {
        super.initData();
        refreshCacheSize();
        // The account name comes from preferences and defaults to an empty string; it is shown
        // only in masked form, while the unmasked value is passed on to showUserInfo.
        String accName = getPreferUtil().getString("accName", "");
        tvAccount.setText("账号：" + CharacterUtil.convertToMasks(accName));
        showUserInfo(accName);

        // The hint depends only on upgrade info Bugly already holds; no update check is started
        // from here.
        showUpdateHint();
    }

    /**
     * Fills the company name and avatar from the user held by UserManager; with no current user,
     * both views keep their layout defaults.
     */
    private void showUserInfo(String accName) {
        UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        if (userVO != null) {
            if (tvCompany != null) {
                tvCompany.setText(userVO.getOrgName());
            }
            loadHeadImage(userVO.getLogoPath());
        }
    }

    // 有新版本时显示更新提示
    private void showUpdateHint() {
        // The hint shows only when Bugly knows of a strictly newer version code, e.g. latest 12
        // against installed 11; equal codes or missing upgrade info hide it.
        int curAppVersionCode = NetworkUtils.getVersionCode(this);
        if (Beta.getUpgradeInfo() != null){
            int latestVersionCode = Beta.getUpgradeInfo().versionCode;
            if(latestVersionCode > curAppVersionCode){
                tvCheckUpdate.setVisibility(View.VISIBLE);
            }else{
                tvCheckUpdate.setVisibility(View.GONE);
            }
        }else{
            tvCheckUpdate.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.viewModifyPassword)
    void modifyPassword(){
        navigateTo(getActivityContext(), ModifyPassordActivity.class, null);
    }

    @OnClick(R.id.viewCheckUpdate)
    void checkUpdate() {
        // 手动检查更新，非静默
        Beta.checkUpgrade(true,false);
    }

    @OnClick(R.id.viewClearCache)
    void viewClearCache() {
        // Only the positive button starts the clear task, with its toast enabled. When the task
        // reports completion, the app, web and cookie caches are wiped on top of it, and the size
        // label is recalculated last so it reflects the emptied caches.
        ViewUtil.showAlertWithCancel(getActivityContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    runClearData(true, new CacheClearTask.CacheClearCallback() {
                        @Override
                        public void onCleared() {
                            clearAppCache();
                            clearCookies(getApplicationContext());
                            showToast("清除成功");
                            // 更新本地缓存大小文本
                            refreshCacheSize();
                        }
                    });
                }
            }
        },"您确定要清除本地缓存么？", "本次清除内容包括：\n1、网络数据缓存；\n2、所有图片缓存；\n3、消息中心缓存。","确定");
    }

    @OnClick(R.id.btnLogout)
    void logout() {
        confirmLogout();
    }

    /**
     * Loads the user's logo into the avatar, cropped to a circle. The default head image is shown
     * while loading and on failure, and Glide caches both the source and the transformed result on
     * disk. Returns early when the view is not bound.
     */
    private void loadHeadImage(String url) {
        if(ivHeadSculpture == null){
            return;
        }
        Glide.with(this).asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.img_me_default_head))
                .apply(RequestOptions.errorOf(R.drawable.img_me_default_head))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.circleCropTransform())
                .load(url)
                .into(ivHeadSculpture);
    }

    /**
     * 确认注销登录
     */
    private void confirmLogout() {
        // Logout runs only on the positive button, and the button is disabled first so it cannot
        // be tapped again. The clear task runs without its own toast; its callback clears
        // notifications and caches, then after 500 ms wipes preferences, opens LoginActivity and
        // closes the activities tracked by SystemApplication.
        ViewUtil.showAlertWithCancel(getActivityContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    findViewById(R.id.btnLogout).setEnabled(false);
                    try {
                        // 清空数据
                        runClearData(false, new CacheClearTask.CacheClearCallback() {
                            @Override
                            public void onCleared() {
                                clearNotification();
                                clearAppCache();
                                clearCookies(getApplicationContext());

                                // 执行退出后的操作
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // Preferences are cleared only after clearAppCache has
                                        // run, because clearAppCache still reads accName from them
                                        // to delete that user's cache entry.
                                        clearPreferences();
                                        // 跳转到登录界面
                                        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
                                        startActivity(intent);
                                        // 清空缓存的 activity
                                        SystemApplication.getInstance().shutdownActivities();
                                    }
                                }, 500);
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Any non-positive button just closes the dialog and leaves the session
                    // intact.
                    dialog.dismiss();
                }
            }
        }, "确定要注销登录吗？");
    }

    /**
     * Shows the cache size in two steps: first the AppHelper figure alone, then the AppHelper
     * figure plus the extra bytes the background task reports. Totals under 1024 bytes display as
     * 0KB instead of going to FileSizeUtil; e.g. 900 bytes shows 0KB, while 2048 bytes is
     * formatted. If a size task is still running, the whole refresh is skipped and the label keeps
     * its current text.
     */
    private void refreshCacheSize() {
        // 如果任务已经在执行，不重复执行了
        if (cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        // 更新本地缓存大小文本
        try {
            long localCacheSize = BFactoryHelper.getBFactory().getBean(AppHelper.class).getCacheSize();
            if (localCacheSize < 1024) {
                tvCacheSize.setText("0KB");
            } else {
                String cacheSizeText = FileSizeUtil.formatSize(localCacheSize);
                tvCacheSize.setText(cacheSizeText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        cacheSizeTask = new CacheSizeTask(this, new CacheSizeTask.CacheSizeCallback() {
            @Override
            public void onSizeCalculated(Double cacheSize) {
                // 计算缓存总大小
                long totalCacheSize = 0L;
                // If AppHelper throws here, the total stays 0 and the label shows 0KB even when
                // the task found bytes.
                try {
                    totalCacheSize = BFactoryHelper.getBFactory().getBean(AppHelper.class).getCacheSize()
                            + cacheSize.longValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 更新缓存大小文本
                if (totalCacheSize < 1024) {
                    tvCacheSize.setText("0KB");
                } else {
                    String cacheSizeText = FileSizeUtil.formatSize(totalCacheSize);
                    tvCacheSize.setText(cacheSizeText);
                }
            }
        });
        // 异步进行缓存大小的计算
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Before Honeycomb, execute() already ran tasks in parallel; from Honeycomb on it runs
            // them serially, so the thread pool executor is named explicitly to keep this task
            // from waiting behind others.
            cacheSizeTask.execute();
        } else {
            cacheSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * A failure here is only printed, so logout still goes on to the login screen.
     */
    private void clearPreferences() {
        try {
            getPreferUtil().clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static so any Context can clear WebView cookies. CookieSyncManager.createInstance must run
     * before getInstance, and sync writes the removal to storage on older WebViews.
     */
    public static void clearCookies(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each clearing step stands alone: a failure in AppHelper or in the user cache DAO is printed
     * and does not stop the other steps. The web disk cache and the two splash-image preference
     * keys are removed in between, and the company entry cached for the stored account name is
     * deleted last.
     */
    private void clearAppCache() {
        try {
            BFactoryHelper.getBFactory().getBean(AppHelper.class).clearCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 清空网页的缓存
        AgentWebConfig.clearDiskCache(getActivityContext());
        // 清除启动图缓存
        getPreferUtil().deleteForKey("key_cache_splash_img_vo");
        getPreferUtil().deleteForKey("key_cache_splash_img_down_success");
        // 清空用户缓存
        try {
            String accName = getPreferUtil().getString("accName","");
            UserCacheDao userCacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
            userCacheDao.delete(accName, UserCacheType.COMPANY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If a clear task is already RUNNING, the call is dropped and the given callback never runs,
     * so a repeated request has no effect until the first one finishes.
     */
    private void runClearData(boolean showToast, CacheClearTask.CacheClearCallback callback) {
        // 如果任务已经在执行，不重复执行了
        if (clearDataTask != null && clearDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        clearDataTask = new CacheClearTask(this, showToast, callback);
        // 异步清除数据
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            clearDataTask.execute();
        } else {
            clearDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 检查版本更新
     */
    private void checkAppVersion() {
        // 检查版本更新
        int apiVersion = Build.VERSION.SDK_INT;
        // The task reports to VersionCheckCallback and is kept in versionCheckTask so onDestroy
        // can cancel it.
        versionCheckTask = new VersionCheckTask(getActivityContext(), true, new VersionCheckCallback());
        if(apiVersion < Build.VERSION_CODES.HONEYCOMB){
            versionCheckTask.execute();
        }else{
            versionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only RUNNING tasks are cancelled, with interruption allowed; pending or finished tasks
        // are left alone.
        if(versionCheckTask != null && versionCheckTask.getStatus() == AsyncTask.Status.RUNNING){
            versionCheckTask.cancel(true);
        }
        if(cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING){
            cacheSizeTask.cancel(true);
        }
        if(clearDataTask != null && clearDataTask.getStatus() == AsyncTask.Status.RUNNING){
            clearDataTask.cancel(true);
        }
    }

    /**
     * 版本更新回调
     */
    class VersionCheckCallback implements VersionCallback {

        /**
         * Progress is dismissed for every result. Code 201 refreshes the update hint, then shows
         * the forced dialog when isForce is 1 and the optional one otherwise; any other code only
         * shows the server message.
         */
        @Override
        public void onResult(AppVersionVO versionVO) {
            dismissProgress();
            if (versionVO.getCode() == 201) {
                showUpdateHint();
                if (versionVO.getIsForce() == 1) {
                    showForceUpdateDialog(versionVO);
                } else {
                    showOptionalUpdateDialog(versionVO);
                }
            } else if(versionVO.getCode() == 101){
                showToast(versionVO.getMessage());
            } else {
                showToast(versionVO.getMessage());
            }
        }

        @Override
        public void onCancelled() {
            dismissProgress();
        }

        /**
         * 显示强制更新的对话框
         */
        private void showForceUpdateDialog(AppVersionVO versionVO) {
            // Shows the description built by UpdateChecker with a single confirm button, handled
            // by ConfirmUpdateListener.
            ViewUtil.showAlert(getActivityContext(), true, new ConfirmUpdateListener(false,versionVO), "版本更新",
                    UpdateChecker.buildDescription(versionVO),
                    "现在更新");
        }

        /**
         * 显示软件更新提示信息
         */
        private void showOptionalUpdateDialog(AppVersionVO versionVO) {
            // Back and outside touches cannot dismiss this dialog, so the user must choose either
            // update or the neutral button, which only dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext(),
                    R.style.DialogLightTheme);
            builder.setTitle("版本更新");
            builder.setMessage(UpdateChecker.buildDescription(versionVO));
            builder.setPositiveButton("现在更新", new ConfirmUpdateListener(false,versionVO));
            builder.setNeutralButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();

            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

        /**
         * 点击确定更新按钮
         */
        class ConfirmUpdateListener implements DialogInterface.OnClickListener {
            /**
             * When true, every outcome (install start, error, cancel, or a non-positive button)
             * also clears the activity stack through SystemApplication.
             */
            private boolean clearStack = false;
            private AppVersionVO versionInfo;

            public ConfirmUpdateListener(boolean clearStack,AppVersionVO versionInfo) {
                this.clearStack=clearStack;
                this.versionInfo=versionInfo;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed for any button. Only the positive one starts
                // UpdateChecker with the APK's download URL, size and version name taken from
                // versionInfo.
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 更新apk
                    new UpdateChecker(SettingActivity.this, versionInfo.getDownloadUrl(), versionInfo.getSize(), versionInfo.getVersionName(), new UpdateChecker.UpdateListener() {
                        @Override
                        public void onDownloadStart() {
                        }

                        @Override
                        public void onInstallStart() {
                            if (clearStack) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                            // Notifications are cleared when installation starts, whatever
                            // clearStack is.
                            clearNotification();
                        }

                        @Override
                        public void onError() {
                            if (clearStack) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (clearStack) {
                                SystemApplication.getInstance().clearActivitiesFromStack();
                            }
                        }
                    });
                } else {
                    if (clearStack) {
                        //关闭当前页面
                        SystemApplication.getInstance().clearActivitiesFromStack();
                    }
                }
            }

        }
    }
}
