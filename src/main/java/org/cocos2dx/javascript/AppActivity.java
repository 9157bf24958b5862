/*
 * Game activity that publishes itself in static fields when created and starts the Google sign-in
 * helper on start. Every activity result goes first to the LINE helper, then to each registered
 * handler in the order they were added. It also exposes a main-looper Handler and the engine's
 * frame layout, so other code can post UI work and add views over the game.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.drasavel.thirdparty.GoogleAuth;
import com.drasavel.thirdparty.LineWrapper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate, so these are null until the first activity is created, and each later
     * activity overwrites them.
     */
    public static AppActivity activity;
    public static Context context;

    // Activity results go to every registered handler, each checking its own request code.
    public interface IntentRequestHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Static, so handlers outlive the activity they were added under; no method here removes them,
     * and adding the same handler twice calls it twice.
     */
    private static final List<IntentRequestHandler> intentRequestHandlers = new ArrayList<>();

    /**
     * Bound to the main looper, so work posted here runs on the UI thread, not the engine's GL
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void addIntentRequestHandler(IntentRequestHandler requestHandler) {
        intentRequestHandlers.add(requestHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAuth.getInstance().onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LineWrapper.handleActivityResult(requestCode, resultCode, data);
        for (IntentRequestHandler requestHandler : intentRequestHandlers) {
            requestHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public FrameLayout getResizeLayout() {
        // mFrameLayout is inherited from Cocos2dxActivity; callers add overlays to it so they sit
        // on top of the game view.
        return mFrameLayout;
    }
}
