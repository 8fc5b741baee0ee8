/*
 * Shows one web page in an AgentWeb view placed inside rlWeb, driven by intent extras. key_url is
 * required, and without it the activity finishes; key_title sets the toolbar title; key_en_code
 * changes the text encoding for ".txt" URLs only. key_hidden_title is read before super.onCreate
 * so the no-title window feature can still be requested. Back navigation walks the web history
 * before leaving, and pause, resume and destroy are forwarded to AgentWeb.
 */
package com.calratro.iot.producter.ui.comm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.NetworkUtils;
import com.just.agentweb.AgentWeb;

import java.util.Locale;

/**
 * 描述：Webview
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Appended to the app's private files directory and used for both the WebView database and its
     * app cache.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";
    private AgentWeb agentWeb;
    private String pageTitle;
    private String pageUrl;
    private boolean showTitleText;
    private boolean hideTitle;
    /**
     * The WebView created by AgentWeb, kept so that the back handlers can check and walk its
     * history.
     */
    private WebView webView;
    @BindView(R.id.rlWeb)
    FrameLayout rlWeb;

    // 保存url
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A blank URL is not saved, so a restore then keeps whatever pageUrl already holds.
        if (StringUtils.isNotBlank(pageUrl)) {
            outState.putString("key_url", pageUrl);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 还原url
        if (savedInstanceState.containsKey("key_url")) {
            pageUrl = savedInstanceState.getString("key_url");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webkit_toolbar;
    }

    @Override
    protected boolean showBackButton() {
        // When the title bar is hidden, the back button is hidden too.
        return !hideTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate because supportRequestWindowFeature must be
        // called before the content view is set.
        if (getIntent().hasExtra("key_hidden_title")) {
            hideTitle = getIntent().getBooleanExtra("key_hidden_title", false);
        }
        if (hideTitle) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        if (hideTitle) {
            hideToolbar();
        }
        findViewById(R.id.ibtnRefresh).setOnClickListener(this);

        // AgentWeb builds the WebView inside rlWeb, uses an accent-coloured progress indicator,
        // and shows webkit_error when the main frame fails to load.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rlWeb, rlWeb.getLayoutParams())
                .useDefaultIndicator(ContextCompat.getColor(getActivityContext(), R.color.colorAccent), 1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.webkit_error, -1)
                .createAgentWeb()
                .ready()
                .get();
        webView = agentWeb.getWebCreator().getWebView();
        WebSettings webSettings = agentWeb.getWebCreator().getWebView().getSettings();
        webSettings.setJavaScriptEnabled(true);
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript

        webSettings.setTextZoom(100); // 设置文字缩放
        webSettings.setSupportZoom(true);//设置网页是否支持缩放(双击支持缩放)
        // 设置图片适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDefaultTextEncodingName("utf-8");//设置网页默认编码类型
        webSettings.setLoadsImagesAutomatically(true);//设置网页自动加载图片
        webSettings.setSavePassword(false);//设置webview保存password，true保存密码，这样密码在密码框中就会出现提示框。false不保存，则密码不会在密码框中显示出来。
        webSettings.setSaveFormData(true);//设置webview  自动保存表单数据

        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // The database and the app cache share this one directory.
        String appCacheDir = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME; // 缓存路径
        webSettings.setDatabasePath(appCacheDir);// 数据库路径
        webSettings.setAppCachePath(appCacheDir);// 缓存路径
        webSettings.setAppCacheEnabled(true);//开启Application Cache功能
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("key_webview_showtitle")) {
            showTitleText = getIntent().getBooleanExtra("key_webview_showtitle", false);
        }
        if (getIntent().hasExtra("key_title")) {
            pageTitle = getIntent().getStringExtra("key_title");
        }
        // Called even when key_title is absent, in which case the title is null.
        setToolbarTitle(pageTitle);
        if (getIntent().hasExtra("key_url")) {
            pageUrl = getIntent().getStringExtra("key_url");

            // When offline, a small inline HTML notice is shown instead of the URL; pageUrl is
            // still kept, but the refresh button reloads the notice.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                String tips = "没有检测到可用网络，请检查网络是否开启！";
                showToast(tips);
                agentWeb.getUrlLoader().loadDataWithBaseURL(null,
                        String.format(Locale.CHINA, "<br/><br/><div align='center'>%s</div>", tips),
                        "text/html", "utf-8", null);
            } else {
                // A custom encoding applies only when key_en_code is given and the URL ends in
                // ".txt"; every other page keeps the utf-8 default set in initView.
                if (getIntent().hasExtra("key_en_code") && pageUrl.endsWith(".txt")) {
                    String encoding = getIntent().getStringExtra("key_en_code");
                    agentWeb.getWebCreator().getWebView().getSettings().setDefaultTextEncodingName(encoding);
                    agentWeb.getUrlLoader().loadUrl(pageUrl);
                } else {
                    agentWeb.getUrlLoader().loadUrl(pageUrl);
                }
            }
        } else {
            // Without a URL there is nothing to show, so the activity closes.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnRefresh) {
            // Reloads whatever is currently loaded, including the offline notice.
            agentWeb.getUrlLoader().reload();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity itself pauses.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onBackPressedSupport() {
        // Steps back through web history first; the activity's own back handling runs only at the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down first, and the web cache is cleared after the activity's own
        // destroy.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        agentWeb.clearWebCache();
    }
}
