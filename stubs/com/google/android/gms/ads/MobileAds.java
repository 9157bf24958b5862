/*
 * Stand-in for Google Mobile Ads: the ad service is not rebuilt here. There is no ad server, so
 * initialize completes at once; a load answers on the main looper, with an ad for a non-empty unit
 * id and with a LoadAdError that says why for an empty one; show plays the ad through (shown, the
 * reward for a rewarded ad, dismissed); the ad inspector is not available and reports so on close.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError("the ad inspector is not available here"));
    }

    // Not part of the real API: the stand-in ads share it to answer a load on the main looper,
    // with the ad for a unit id and with an error for none.
    public static void answerLoad(String adUnitId, final Runnable onLoaded, final java.util.function.Consumer<LoadAdError> onFailed) {
        final boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError("no ad unit id given"));
            }
        });
    }
}
