/*
 * Checks that after start-up the activity is registered in AppActivity's and Cocos2dxActivity's
 * statics, its handler runs on the main looper, and its resize layout is the first child of the
 * content view. It then checks that an event sent through GameEvent reaches the script bridge.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.view.ViewGroup;

import com.drasavel.GameTest;
import com.drasavel.game.GameEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void startPutsActivityHandlerAndLayoutInPlaceAndEventsReachTheBridge() {
        assertSame(activity, AppActivity.activity);
        assertSame(activity, AppActivity.context);
        assertSame(activity, Cocos2dxActivity.getContext());
        assertSame(Looper.getMainLooper(), activity.getHandler().getLooper());
        assertSame(activity.getResizeLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // Only the last entry of js() is compared, so any calls made during start-up do not affect
        // this check.
        GameEvent.send("EVT_PAYMENT_SUCCESS");
        assertEquals(event("EVT_PAYMENT_SUCCESS"), js().get(js().size() - 1));
    }
}
