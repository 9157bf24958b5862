/*
 * Stand-in for the TalkingData SDK: its servers are not reached from here, so logins and events
 * are written to the device log (tag "TalkingData"), as what it would send. The device id is made
 * once per install and kept in the app's SharedPreferences.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataSDK {
    private static final String TAG = "TalkingData";

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tenddata", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void onLogin(String account, TalkingDataProfile profile) {
        Log.i(TAG, "login " + account + " " + profile);
    }

    public static void onEvent(Context context, String eventId, double eventValue, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + " value=" + eventValue + " params=" + params);
    }
}
