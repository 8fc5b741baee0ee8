package com.calratro.iot.producter.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.start.BaseApplication;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout, binds its views, sets up the toolbar, then calls
 * {@link #initView()} and {@link #initData()}. Each screen is kept on the application's activity
 * stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Bundle savedState;
    private Unbinder unbinder;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private Menu menu;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for subclasses to read in initView and initData.
        savedState = savedInstanceState;
        // Paired with the remove in onDestroy, so the stack holds only living screens.
        BaseApplication.getInstance().push(this);
        beforeSetContentView();
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views exist. It is undone in onDestroy.
        unbinder = ButterKnife.bind(this);
        // A layout without this id gets no action bar. setToolbarTitle then does nothing, since it
        // checks for null.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // Not null here, because setSupportActionBar has just been given the toolbar.
            actionBar.setDisplayHomeAsUpEnabled(showBackButton());
            actionBar.setTitle(getTitle());
        }
        // Runs after the views are bound: initView first, then initData.
        initView();
        initData();
    }

    /**
     * Runs before the layout is set, for what must precede it (window features).
     */
    protected void beforeSetContentView() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean showBackButton() {
        return true;
    }

    /**
     * The menu of the toolbar, 0 for none.
     */
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for showMenuItem, which does nothing until the menu is first created.
        this.menu = menu;
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's back arrow, shown when showBackButton is true.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar's back arrow.
     */
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Subclasses override onBackPressedSupport. Calling super there keeps the default
        // behaviour.
        onBackPressedSupport();
    }

    /**
     * The device's back key.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    /** Shows an item of the toolbar's menu that its resource hides. */
    protected void showMenuItem(int itemId) {
        MenuItem item = menu == null ? null : menu.findItem(itemId);
        if (item != null) {
            item.setVisible(true);
        }
    }

    protected void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    protected void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    protected Context getActivityContext() {
        return this;
    }

    protected PreferUtil getPreferUtil() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    protected void showToast(String msg) {
        if (StringUtils.isNotBlank(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the waiting dialog with this message, or changes the message of the one showing.
     */
    protected void updateProgressDialog(String message) {
        // Made once and reused. It cannot be cancelled by back, so only dismissProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The text's length, 0 when there is none. */
    protected static int getLength(String text) {
        return text == null ? 0 : text.length();
    }

    /** The number, 0 when there is none. */
    protected static int integer2Int(Integer value) {
        return value == null ? 0 : value;
    }

    /** The number, 0 when there is none. */
    protected static int long2Int(Long value) {
        // Values outside the int range keep their low 32 bits: 4294967297L gives 1.
        return value == null ? 0 : value.intValue();
    }

    protected void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Opens the screen; the extras, when given, go into its intent.
     */
    protected void navigateTo(Context from, Class<? extends Activity> to, Bundle extras) {
        startActivity(intentOf(from, to, extras));
    }

    protected void navigateForResult(Context from, Class<? extends Activity> to, Bundle extras, int requestCode) {
        startActivityForResult(intentOf(from, to, extras), requestCode);
    }

    /**
     * Shared with BaseFragment so both open screens the same way.
     */
    static Intent intentOf(Context from, Class<? extends Activity> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * The list in the JSON text, or null when the text is blank or not such a list.
     */
    protected static <T> List<T> fromJsonArray(String json, Class<T> type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (Exception e) {
            // A parse error yields null, just as blank text does, so callers cannot tell them
            // apart.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The object in the JSON text, or null when the text is blank or not such an object.
     */
    protected static <T> T fromJsonObject(String json, Class<T> type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lays the screen out full screen, the system bars hidden until the user swipes them in.
     */
    protected void enableImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Removes the app's notifications.
     */
    protected void clearNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels every notification this app has posted.
            manager.cancelAll();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes would leak its window.
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Taken off the stack before the superclass tears down.
        BaseApplication.getInstance().remove(this);
        super.onDestroy();
    }
}
