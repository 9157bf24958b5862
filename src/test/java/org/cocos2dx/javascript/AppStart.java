package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drasavel.thirdparty.GoogleWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The README's start command: launches AppActivity under Robolectric as Android does and prints
// what comes of it, with the device log (and so each line the game's script gets) on stdout.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName() + ", application: " + app.getClass().getName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        System.out.println("started: " + (AppActivity.activity == activity) + ", overlay layout: " + activity.getResizeLayout());
        GoogleWrapper.OnInit();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
