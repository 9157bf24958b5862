package com.drasavel.game;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Application extends android.app.Application {

    // Runs one line of the game's JavaScript on the engine's GL thread.
    public static void evalString(final String js) {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
