/*
 * Bootstraps the app process: attachBaseContext installs MultiDex first, then onCreate runs the
 * inherited setup and initializes file transfer, Umeng sharing, Bugly, the X5 web engine and the
 * ZXing scanner. Along the way it builds shared helpers (AppHelper, UserManager, a DataSource over
 * the cache database and a UserCacheDao) and registers each through addBean, keyed by its own
 * class. initDatabase opens the writable database once, and the DAO is given that same handle.
 */
package com.calratro.iot.producter.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.multidex.MultiDex;

import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

import com.android.third.database.DataSource;
import com.android.third.start.BaseApplication;
import com.calratro.iot.producter.database.CacheDBHelper;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.util.AppHelper;
import com.calratro.iot.producter.util.UserManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class SystemApplication extends BaseApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
        FileUpAndDownManager.initContext(this);
        //友盟第三方登录初始化
        initShare(this);
        /*
         * 注册应用操作助手
         */
        registerAppHelper();
        /*
         * 注册应用上下文助手
         */
        registerContextHelper();
        /*
         * 数据库设置
         */
        initDatabase(this);
        //腾讯bugly更新
        initBugly();
        /*
         * 初始化x5webview
         */
        QbSdk.initX5Environment(getApplicationContext(), null);
        
        //扫一扫二维码初始化
        ZXingLibrary.initDisplayOpinion(this);
    }
    
    private void initBugly() {
        // Bugly's upgrade check waits 8 * 1000 = 8000 ms; this is set before Bugly.init so that
        // call picks it up.
        Beta.initDelay = 8 * 1000;
        // 统一初始化Bugly产品，包含Beta
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Upgrade packages downloaded by Beta are stored in the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }
    
    private void initLogging() {
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                // 不输出线程信息
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                // 全局的Tag
                .tag("生产管理")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config));
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
        // when onCreate's SDK setup needs them.
        MultiDex.install(this);
    }
    
    /**
     * 注册应用操作助手
     */
    private void registerAppHelper() {
        AppHelper appHelper = AppHelper.getInstance(this);
        // Registered with addBean under AppHelper.class so other code can look it up by type.
        addBean(AppHelper.class, appHelper);
    }
    
    /**
     * 注册应用上下文助手
     */
    private void registerContextHelper() {
        UserManager userManager = new UserManager();
        userManager.setContext(getApplicationContext());
        addBean(UserManager.class, userManager);
    }
    
    /**
     * 初始化 友盟分享 SDK 秘钥
     */
    private void initShare(Context context) {
        // Creates the Umeng share instance for this context before the WeChat and QQ platform keys
        // are set.
        UMShareAPI.get(context);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    
    private void initDatabase(Context context) {
        CacheDBHelper cacheDb = new CacheDBHelper(context);
        DataSource data = new DataSource(cacheDb);
        // The handle returned by openWrite is the one handed to UserCacheDao below.
        SQLiteDatabase database = data.openWrite();
        
        addBean(DataSource.class, data);
        
        UserCacheDao userCacheDao = new UserCacheDao();
        userCacheDao.setDatabase(database);
        
        addBean(UserCacheDao.class, userCacheDao);
    }
}
