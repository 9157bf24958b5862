/*
 * Base for Robolectric tests that reset process-wide state, launch a fresh AppActivity, and then
 * inspect the log to see what the Java side sent to the game script. Subclasses read results
 * through js(), which first drains the main looper so that posted work has run.
 */
package com.drasavel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.auth.api.Auth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts AppActivity as the game does before each test, and reads back what reached the script.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // Singletons live as long as the process, which the tests share.
        for (String[] field : new String[][] {{"com.drasavel.payment.GooglePay", "instance"},
                {"com.drasavel.thirdparty.GoogleAuth", "instance"},
                {"com.drasavel.thirdparty.GoogleMobileAdsWrapper", "sharedInstance"}}) {
            // Reflection reaches the private static fields, and nulling each one keeps a test from
            // seeing the object an earlier test built.
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The handler list is static on AppActivity, so handlers registered during an earlier test
        // would otherwise still receive this test's activity results.
        Field handlers = AppActivity.class.getDeclaredField("intentRequestHandlers");
        handlers.setAccessible(true);
        ((Collection<?>) handlers.get(null)).clear();
        // Clears any Google account left signed in by an earlier test; SignInTest shows that a
        // fresh activity otherwise signs in silently on start.
        Auth.GoogleSignInApi.signOut(null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the main looper first, so messages already posted have logged before the tag is read;
     * the log is not cleared here, so lines pile up until ShadowLog.clear.
     */
    protected static List<String> log(String tag) {
        idle();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    // The lines of JavaScript that reached the engine's bridge.
    protected static List<String> js() {
        // Relies on the bridge logging each evaluated line under the JSBridge tag.
        return log("JSBridge");
    }

    /**
     * Must match the string GameEvent.send builds character for character, or list equality
     * against js() fails.
     */
    protected static String event(String name) {
        return "GameEvent.ins().dispatch(\"" + name + "\");";
    }
}
