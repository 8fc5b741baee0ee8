/*
 * Drives the start and login flow against the backend the base class starts: the splash
 * FirstActivity, its permission requests, automatic login with a saved account, the login screen
 * and the consent dialog. logIn types the account on a new login screen and waits for it to start
 * MainActivity, which also saves the account. Several tests call it first, so that the next
 * FirstActivity finds a saved account. The consent tests read or set the agreementFlag the server
 * keeps for the account: 1 after consent, 0 after refusal.
 */
package com.calratro.iot.producter.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.calratro.iot.producter.BackendTestCase;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.comm.WebviewActivity;
import com.calratro.iot.producter.ui.comm.dialog.AgreementDialog;
import com.calratro.iot.producter.ui.main.fragment.AnalysisFragment;
import com.calratro.iot.producter.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginFlowTest extends BackendTestCase {

    /**
     * Fails unless the login screen goes on to MainActivity, so the steps after it can rely on a
     * successful login and a saved account.
     */
    private void logIn() {
        LoginActivity login = typeAndLogin("maker", "maker123");
        assertEquals(MainActivity.class.getName(), awaitNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void withoutASavedAccountTheSplashOpensTheLoginScreen() {
        // With no account saved, the splash opens the login screen and finishes itself.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Intent next = awaitNextActivity(first);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void permissionsAllDeniedOnceAreAskedForAgainAndOnceGrantedTheStartGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The base class grants every permission, so camera is denied to leave the splash one
        // permission to ask for.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Every permission the splash asked for is answered as denied, each with a rationale to
        // show.
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            denied[i] = PackageManager.PERMISSION_DENIED;
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[i], true);
        }

        // With all denied, the splash shows a dialog, and its positive button asks again.
        first.onRequestPermissionsResult(0, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once camera is granted, the repeated request is answered with an array of zeros, which
        // is PERMISSION_GRANTED for every entry.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        first.onRequestPermissionsResult(0, asked, new int[asked.length]);

        Intent next;
        // Permission requests are also recorded as started intents, but with no component, so they
        // are skipped until an intent names a screen.
        do {
            next = awaitNextActivity(first);
        } while (next.getComponent() == null); // the permission requests
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNoScreenAfterwards() {
        ActivityController<FirstActivity> splash = Robolectric.buildActivity(FirstActivity.class).setup();

        // Destroys the splash at once, then runs the main looper's clock five seconds on, so
        // anything the splash posted with a delay comes due.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Nothing may be started after the splash is gone.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aSavedAccountThatTheServerRefusesGoesToTheLoginScreen() {
        PreferUtil prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        // The saved password is one the server refuses. The splash tries it, shows the refusal and
        // opens the login screen.
        prefs.saveString("accName", "maker");
        prefs.saveString("accPassword", "changed elsewhere");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Intent next = awaitNextActivity(first);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInWithTheRightPasswordOpensTheMainScreenAndSavesTheAccount() {
        logIn();

        PreferUtil prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        // A successful login stores the account name under accName, the key that the splash and
        // UserManager read.
        assertEquals("maker", prefs.getString("accName"));
        // The organisation name is read back through UserManager from the user that the login
        // stored.
        assertEquals("华东智能设备制造有限公司",
                BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser().getOrgName());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() {
        LoginActivity login = typeAndLogin("maker", "wrong");

        // The login button is disabled while the request runs, so its being enabled again shows
        // the refusal has been handled.
        await(() -> login.findViewById(R.id.btnLogin).isEnabled());

        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login saves no account name.
        assertEquals("", BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("accName"));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = typeAndLogin("maker", "");

        // The empty password is caught before any request: the toast is the password hint, and the
        // button never went disabled.
        assertEquals(login.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSavedAccountWithoutConsentIsAskedAndTheConsentIsRecorded() {
        logIn();
        // logIn leaves a saved account whose user has not consented, so this splash shows the
        // consent dialog instead of moving on.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        dialog.findViewById(R.id.btnOk).performClick();

        // Consent is sent to the server, which then holds flag 1, and only after that does the
        // splash go on to the main screen.
        await(() -> "1".equals(server.user("maker").getString("agreementFlag")));
        assertEquals(MainActivity.class.getName(), awaitNextActivity(first).getComponent().getClassName());
    }

    @Test
    public void theConsentDialogsLinksOpenTheAgreementPages() {
        logIn();
        // As in the test before, the saved account without consent makes the splash show the
        // consent dialog.
        Robolectric.buildActivity(FirstActivity.class).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // The dialog's links are clickable spans in its text, and the second one opens the privacy
        // policy page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);

        links[1].onClick(content);

        // The span starts the page through the application, so the started intent is read from the
        // application's shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        // The WebView sits two levels inside rlWeb, as the first child of its first child.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.rlWeb)).getChildAt(0)).getChildAt(0);
        assertEquals("file:///android_asset/agreement/privacy_policies.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("隐私政策", web.getSupportActionBar().getTitle());
    }

    @Test
    public void refusingConsentIsRecordedAndClosesTheApp() {
        logIn();
        // Set after logIn, so the cached user still lacks consent and the dialog shows, while the
        // server's 1 lets the refusal appear as a change to 0.
        server.user("maker").put("agreementFlag", "1");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.btnCanel).performClick();

        // Refusing finishes the splash at once, and the server update is awaited afterwards.
        assertTrue(first.isFinishing());
        await(() -> "0".equals(server.user("maker").getString("agreementFlag")));
    }

    @Test
    public void aSavedAccountThatConsentedLogsInByItselfToTheAnalysisTab() {
        // Consent is set before logging in, so the cached user has consented and the splash logs
        // in with no dialog.
        server.user("maker").put("agreementFlag", "1");
        logIn();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Intent next = awaitNextActivity(first);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((RadioGroup) main.findViewById(R.id.rgTabs)).check(R.id.rbAnalysis);
        // Each tab fragment is tagged with the id of its radio button.
        AnalysisFragment analysis = (AnalysisFragment) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.rbAnalysis));
        assertTrue(analysis.isVisible());
        com.tencent.smtt.sdk.WebView webView = analysis.getView().findViewById(R.id.webView);
        // The analysis URL carries the account as loginName, and only its start is compared
        // because further parameters follow.
        assertTrue(webView.getUrl().startsWith("http://stats.example/tjfx/view/index.html?loginName=maker&"));
    }
}
