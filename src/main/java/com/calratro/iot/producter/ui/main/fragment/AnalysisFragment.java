/*
 * Hosts a statistics web page in a WebView from the com.tencent.smtt.sdk package and builds its
 * address from the saved login name and password hash. initData sets up the WebView's settings,
 * its cache folder and two clients that drive the progress bar. initListeners either loads the
 * page or, when no network is found, shows a toast and an inline message. The refresh button
 * clears the cache folders before loading again. The lifecycle methods pass pause and resume to
 * the WebView by reflection, load the page on resume if the WebView reports no URL yet, and
 * destroy the WebView on teardown.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.util.DeviceIdentifier;
import com.calratro.iot.producter.util.NetworkUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 统计分析
 */
public class AnalysisFragment extends BaseFragment {

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.webView)
    WebView webView;

    public static AnalysisFragment newInstance(Bundle args){
        AnalysisFragment fragment = new AnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold views with the ids pb, webView and ibtnRefresh, because the binding
        // class looks each of them up as a required view and fails without it.
        return R.layout.fragment_analysis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        // Fixed at 100 percent, so the page's text does not follow the system font scale.
        settings.setTextZoom(100);
        //设置支持缩放
        settings.setSupportZoom(true);
        //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //允许跨域
        settings.setAllowUniversalAccessFromFileURLs(true);
        //DOM storage API 是新的H5 标准，数据存储 api特性，有了这个就打开了 js DOM Storage Api 功能
        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);// 开启 JavaScript 支持
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用或禁用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // With multiple windows off, links that ask for a new window open in this same view.
        settings.setSupportMultipleWindows(false);
        //设置布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);

        /**设置缓存相关属性**/
        String appCacheDir = this.getActivity().getFilesDir().getAbsolutePath()
                + CACHE_DIR_NAME;
        // The database and the app cache share one folder, <files dir>/webcache, which is the same
        // path that clearWebViewCache deletes.
        settings.setDatabasePath(appCacheDir);
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Any value below 100 sets the bar and shows it again if a previous load hid it,
                // so every new navigation brings the bar back.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (pb.getVisibility() == View.GONE) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar once the page has finished, even if no progress event of exactly
                // 100 arrived.
                if (pb.getVisibility() == View.VISIBLE) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and returning true marks the
                // navigation as handled here so it is not passed to another app.
                view.loadUrl(url);
                return true;

            }
        });
    }

    @Override
    public void initListeners() {
        // Both values fall back to empty strings, so a missing login still builds a URL, just with
        // empty loginName and pwdHash.
        String loginName = getPreferUtil().getString("accName","");
        String pwdHash = getPreferUtil().getString("accPassword","");

        String appcode="manufacturerApp";


        // 手机唯一标识
        DeviceIdentifier di = new DeviceIdentifier(getContext());
        di.getDeviceUuid().toString();

        String BASE_URL = "http://stats.example/tjfx";
        String INDEX_URL = BASE_URL + "/view/index.html?loginName=" + loginName + "&appcode=" + appcode + "&pwdHash=" + pwdHash;

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            String msg = "没有检测到可用网络，请检查网络是否开启！";
            this.showToast(msg);
            // Offline, no request is made; the view shows an inline HTML message with the same
            // text as the toast.
            webView.loadDataWithBaseURL(null,
                    String.format(Locale.CHINA, "<br/><br/><div align='center'>%s</div>", msg),
                    "text/html", "utf-8", null);
        } else {
            webView.loadUrl(INDEX_URL);
        }

    }

    @OnClick(R.id.ibtnRefresh)
    public void onClick() {
        reloadPage();
    }

    @Override
    public void onPause() {
        try {
            // Looked up by reflection, and any lookup or call failure is only printed, so
            // super.onPause still runs even if the WebView class has no public onPause.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Loads only when the WebView reports no URL, so a page that is already showing is
                // kept rather than reloaded on every resume.
                if (webView.getUrl() == null) {
                    initListeners();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // webView is null once the view bindings have been cleared, and in that case destroy
            // is skipped.
            if (null != webView) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Clears the caches first. It then shows the offline message, runs the full first load when
     * nothing has been loaded, or reloads the current page. An exception at any step is printed
     * and skips the remaining steps.
     */
    private void reloadPage() {
        try {
            clearWebViewCache();
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                String msg = "没有检测到可用网络，请检查网络是否开启！";
                this.showToast(msg);
                webView.loadDataWithBaseURL(null,
                        String.format(Locale.CHINA, "<br/><br/><div align='center'>%s</div>", msg),
                        "text/html", "utf-8", null);
            } else {
                if (webView.getUrl() == null) {
                    initListeners();
                } else {
                    webView.reload();
                }
            }
            // Runs on every path that did not throw, after whichever branch above was taken.
            webView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空webView缓存
     */
    public void clearWebViewCache() {
        // Each clearing step has its own try block, so a failure in one still lets the next steps
        // run.
        try {
            //清空所有Cache
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first folder is the app cache set in initData; the second is webviewCache under the
        // activity's cache directory.
        File appCacheFile = new File(getActivity().getFilesDir().getAbsolutePath()
                + CACHE_DIR_NAME);
        File webviewCacheDir = new File(getActivity().getCacheDir()
                .getAbsolutePath()
                + "/webviewCache");
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFileRecursively(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheFile.exists()) {
            deleteFileRecursively(appCacheFile);
        }
    }

    /**
     * 递归清空目录下的所有文件
     */
    public void deleteFileRecursively(File dir) {
        // Children are deleted depth first and then the entry itself, because File.delete removes
        // only empty directories; a path that does not exist is ignored.
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileRecursively(files[i]);
                }
            }
            // Also reached for a plain file that was already deleted just above, where this second
            // delete simply returns false.
            dir.delete();
        }
    }

    //定义常量，存储缓存目录名称/webcache
    public static final String CACHE_DIR_NAME = "/webcache";
}
