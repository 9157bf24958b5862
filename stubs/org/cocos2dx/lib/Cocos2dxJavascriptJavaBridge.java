/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no JavaScript engine here, so each
 * line that the game's script would run is written to the device log under the tag "JSBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("JSBridge", value);
    }
}
