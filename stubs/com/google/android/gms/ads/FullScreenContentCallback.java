/*
 * Stand-in for Google Mobile Ads: the ad service is not rebuilt here. See MobileAds for how it
 * answers.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
