/*
 * Robolectric tests for the mine tab of the main screen and the screens its rows open: settings
 * (cache size and clearing, logout, password change), notices, sharing and the business-knowledge
 * articles. Each test logs in through the inherited helpers and selects the mine tab by checking
 * rbMine in the rgTabs group. It then taps a row, starts the activity that tap requested, drives
 * that activity's views and waits with await for results that arrive asynchronously. The field
 * main links the two helpers: openMineTab stores the main activity there, and openFromMineTab
 * starts the next screen from it straight after. Stored preferences and cache contents are read
 * back through beans from the shared bean factory.
 */
package com.calratro.iot.producter.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.main.LoginActivity;
import com.calratro.iot.producter.ui.main.MainActivity;
import com.calratro.iot.producter.util.AppHelper;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.vo.CommonSenseVO;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MineTabTest extends BackendTestCase {

    /**
     * Set by openMineTab and null before that, so helpers that read it must run after the tab has
     * been opened in the same test.
     */
    private MainActivity main;

    /** Logs in and shows the mine tab of the main screen. */
    private TextView openMineTab(int row) {
        main = logInToMain();
        ((RadioGroup) main.findViewById(R.id.rgTabs)).check(R.id.rbMine);
        return main.findViewById(row);
    }

    /** Taps a row of the mine tab and starts the screen it opens. */
    private <T extends Activity> T openFromMineTab(int row) {
        openMineTab(row).performClick();
        return startNext(main);
    }

    /**
     * Presses the positive button of the most recently shown dialog. If no dialog has been shown,
     * getLatestDialog returns null and this throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Looks the PreferUtil bean up on every call, so the test reads whatever the screens wrote
     * into it.
     */
    private static PreferUtil prefs() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    @Test
    public void theMineTabShowsTheMaskedAccountAndTheCompany() {
        TextView company = openMineTab(R.id.tvCompany);

        // The company row shows the logged-in user's company name exactly.
        assertEquals("华东智能设备制造有限公司", company.getText().toString());
        // The account is masked: for the account maker the expected text keeps the first two
        // letters and the last one and puts two stars in between, giving ma**r.
        assertEquals("账号：ma**r", ((TextView) main.findViewById(R.id.tvAccount)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        AppHelper answers = BFactoryHelper.getBFactory().getBean(AppHelper.class);
        // Seeds the answer cache with a 4096-character string of x, made by replacing the NUL
        // chars of a fresh char array. The cache is then non-empty before the screen measures it.
        answers.put("http://api.example/mw/x", new String(new char[4096]).replace('\0', 'x'), 600);
        // Also writes a 2048-byte file into the gcache disk-cache directory, so clearing must
        // remove files as well as cached answers.
        File image = new File(NetworkUtils.getDiskCachePath(RuntimeEnvironment.getApplication(), "gcache"), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openFromMineTab(R.id.tvSetting);
        TextView size = settings.findViewById(R.id.tvCacheSize);
        // The size label fills in asynchronously. The pattern needs a leading digit from 1 to 9
        // and a KB suffix, so the wait keeps going while the label is still empty or reads 0KB.
        await(() -> size.getText().toString().matches("[1-9][0-9.]*KB"));

        // Clearing only happens after the confirmation dialog's positive button is pressed.
        settings.findViewById(R.id.viewClearCache).performClick();
        confirm();

        // Once cleared, the label reads exactly 0KB, the seeded answer is gone and the image file
        // has been deleted.
        await(() -> size.getText().toString().equals("0KB"));
        assertNull(answers.get("http://api.example/mw/x"));
        assertTrue(!image.exists());
    }

    @Test
    public void loggingOutClearsThePreferencesAndOpensTheLoginScreen() {
        SettingActivity settings = openFromMineTab(R.id.tvSetting);

        settings.findViewById(R.id.btnLogout).performClick();
        confirm();

        // After the logout is confirmed, the next started activity must be LoginActivity, and the
        // stored account name and password must both be blank.
        assertEquals(LoginActivity.class.getName(), awaitNextActivity(settings).getComponent().getClassName());
        assertEquals("", prefs().getString("accName", ""));
        assertEquals("", prefs().getString("accPassword", ""));
    }

    /**
     * Opens settings and then the password screen, fills in the old, new and repeated passwords
     * and submits. It returns the form so callers can check field errors, toasts or the next
     * activity.
     */
    private ModifyPassordActivity submitPasswordChange(String old, String fresh, String repeat) {
        SettingActivity settings = openFromMineTab(R.id.tvSetting);
        settings.findViewById(R.id.viewModifyPassword).performClick();
        ModifyPassordActivity modify = startNext(settings);
        ((EditText) modify.findViewById(R.id.etPassword)).setText(old);
        ((EditText) modify.findViewById(R.id.etNewPassword)).setText(fresh);
        ((EditText) modify.findViewById(R.id.etReNewPassword)).setText(repeat);
        modify.findViewById(R.id.btnModifyPassword).performClick();
        return modify;
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneIsRefused() {
        // A valid change sends the user to LoginActivity and clears the stored account name. After
        // that, the old password gets the error toast and starts nothing, while the new password
        // reaches MainActivity.
        ModifyPassordActivity modify = submitPasswordChange("maker123", "newpass9", "newpass9");

        assertEquals(LoginActivity.class.getName(), awaitNextActivity(modify).getComponent().getClassName());
        assertEquals("", prefs().getString("accName", ""));
        LoginActivity old = typeAndLogin("maker", "maker123");
        await(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(old).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(),
                awaitNextActivity(typeAndLogin("maker", "newpass9")).getComponent().getClassName());
    }

    @Test
    public void aPasswordChangeIsRefusedWhenTheRepeatDiffersOrTheOldPasswordIsWrong() {
        // When the repeat differs from the new password, the error is set on the repeat field.
        ModifyPassordActivity modify = submitPasswordChange("maker123", "newpass9", "newpass8");
        assertEquals("两次新密码输入不一致！",
                ((EditText) modify.findViewById(R.id.etReNewPassword)).getError().toString());

        ((EditText) modify.findViewById(R.id.etPassword)).setText("wrong");
        ((EditText) modify.findViewById(R.id.etReNewPassword)).setText("newpass9");
        shadowOf(Looper.getMainLooper()).idle(); // the button takes one tap a frame
        // With the repeat corrected but the old password wrong, the refusal shows as a toast and
        // no screen starts. Afterwards the original password still logs in, which proves nothing
        // changed on the backend.
        modify.findViewById(R.id.btnModifyPassword).performClick();

        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(modify).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(),
                awaitNextActivity(typeAndLogin("maker", "maker123")).getComponent().getClassName());
    }

    @Test
    public void noticesListAPageAndLoadTheNextAtTheEnd() {
        NoticeActivity notices = openFromMineTab(R.id.tvNotice);
        ListView list = notices.findViewById(R.id.listView);
        // The first page holds 50 notices, and the expected first item has id 5055.
        await(() -> list.getCount() == 50);
        assertEquals("5055", ((NotifiesVO) list.getItemAtPosition(0)).getId());

        // Selecting row 49, the last of the first page, scrolls the list to its end. That triggers
        // loading the next page, which adds 5 rows and brings the count to 55.
        list.setSelection(49);

        await(() -> list.getCount() == 55);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareScreenDrawsTheDownloadAddressAsAQrCodeAndSharesBySms() throws Exception {
        ShareActivity share = openFromMineTab(R.id.tvShare);
        await(() -> ((ImageView) share.findViewById(R.id.ivErCode)).getDrawable() != null);

        // The screen saves its QR image as qr_share.jpg in the app directory. The pixels are
        // copied into an ARGB array in row order and decoded with the ZXing QR reader, binarized
        // by HybridBinarizer.
        Bitmap code = BitmapFactory.decodeFile(NetworkUtils.getAppDirPath(share) + "/qr_share.jpg");
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("https://apk-downloads.example/app/APK/guanwang_app_iot_producter_release_v3.2.0_c320_M001.apk", text);

        // The share menu item opens a popup window. Its SMS entry starts an ACTION_VIEW intent
        // whose sms_body ends with the apk file name, and the popup closes.
        shadowOf(share).clickMenuItem(R.id.action_share);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tvShareToSms).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith("official_iot_producter_release_v3.2.0_c320_M001.apk"));
        assertTrue(!menu.isShowing());
    }

    @Test
    public void theBusinessKnowledgeListOpensAnArticle() {
        logInToMain();
        // Built directly with Robolectric rather than through a row, after logging in so the
        // list's request is authorised.
        CommonSensesListActivity articles = Robolectric.buildActivity(CommonSensesListActivity.class).setup().get();
        ListView list = articles.findViewById(R.id.listView);
        await(() -> list.getCount() == 5);

        // Clicking row 0 opens the detail screen. That screen must stay open and show the same
        // name as the list item it came from.
        list.performItemClick(null, 0, 0);
        CommonSenseDetailsActivity article = startNext(articles);

        assertTrue(!article.isFinishing());
        assertEquals(((CommonSenseVO) list.getItemAtPosition(0)).getName(),
                ((TextView) article.findViewById(R.id.tvName)).getText().toString());
    }
}
