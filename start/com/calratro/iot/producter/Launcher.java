/*
 * Walks the app under Robolectric from its first screen until a MainActivity is up, building each
 * next activity from the intent the previous one started and filling in the login form when it
 * appears, then switches through the three main tabs. show() is the shared step: it settles the
 * main looper, draws the window to a bitmap and writes a numbered PNG, with the screens counter
 * keeping the files in order.
 */
package com.calratro.iot.producter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calratro.iot.producter.ui.main.FirstActivity;
import com.calratro.iot.producter.ui.main.LoginActivity;
import com.calratro.iot.producter.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start in its host, Robolectric: launches FirstActivity against the stand-in backend
 * and, as the user would, grants the permissions, waits out the splash, and logs in on the login
 * screen with -Daccount and -Dpassword (the seed account by default). Each screen it reaches is
 * printed and saved as a PNG under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends BackendTestCase {

    /**
     * Incremented before use, so the first file is numbered 1.
     */
    private int screens;

    @Test
    public void start() throws IOException {
        Activity screen = show(Robolectric.buildActivity(FirstActivity.class).setup().get());
        while (!(screen instanceof MainActivity)) {
            Intent[] next = new Intent[1];
            if (screen instanceof LoginActivity) {
                // Counting toasts before the click lets the wait tell a new refusal toast from
                // earlier ones.
                int toasts = ShadowToast.shownToastCount();
                ((EditText) screen.findViewById(R.id.etAccount)).setText(System.getProperty("account", "maker"));
                ((EditText) screen.findViewById(R.id.etPassword)).setText(System.getProperty("password", "maker123"));
                screen.findViewById(R.id.btnLogin).performClick();
                Activity login = screen;
                // The array carries the started intent out of the lambda, since captured locals
                // must be effectively final; the wait ends on either a started activity or a new
                // toast.
                await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                        || ShadowToast.shownToastCount() > toasts);
                if (next[0] == null) {
                    System.out.println("Login refused: " + ShadowToast.getTextOfLatestToast());
                    return;
                }
            } else {
                next[0] = awaitNextActivity(screen);
            }
            // Building with the started intent passes its extras to the next screen; the loop ends
            // only once a MainActivity is shown.
            screen = show(Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get());
        }
        for (int tab : new int[] {R.id.rbConstruction, R.id.rbProject, R.id.rbMine}) {
            ((RadioGroup) screen.findViewById(R.id.rgTabs)).check(tab);
            long loaded = System.currentTimeMillis() + 1500; // the tab's list arrives meanwhile
            await(() -> System.currentTimeMillis() > loaded);
            show(screen);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The target class comes from the intent's explicit component; a missing class is
            // rethrown unchecked so the test fails.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity show(Activity activity) throws IOException {
        // Idling first runs pending layout and posted work, so the view has its size and current
        // content; a zero width or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + file);
        return activity;
    }
}
