/*
 * Passes the user id, the currency code and purchase events from static calls straight to the
 * shared AppsFlyerLib instance.
 */
package com.drasavel.thirdparty;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class AppsFlyerWrapper {
    public static void setCustomerUserId(String Id) {
        AppsFlyerLib.getInstance().setCustomerUserId(Id);
    }

    public static void setCurrencyCode(String CurrencyId) {
        AppsFlyerLib.getInstance().setCurrencyCode(CurrencyId);
    }

    /**
     * Money goes into af_revenue as the given string, and the event is logged against
     * AppActivity.activity.
     */
    public static void PurchaseEvent(String currency, String Money) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", Money);
        eventValue.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(AppActivity.activity, "af_purchase", eventValue);
    }
}
