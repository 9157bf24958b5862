/*
 * Stand-in for the AppsFlyer SDK: its servers can't be reached from here, so each event is written
 * to the device log (tag "AppsFlyer") with the customer user id and currency code, as what it would
 * send.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private String customerUserId;
    private String currencyCode;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setCurrencyCode(String code) {
        currencyCode = code;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "event " + eventName + " user=" + customerUserId + " currency=" + currencyCode + " values=" + eventValues);
    }
}
