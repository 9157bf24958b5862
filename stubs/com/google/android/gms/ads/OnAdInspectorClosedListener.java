/*
 * Stand-in for Google Mobile Ads: the ad service is not rebuilt here. See MobileAds for how it
 * answers.
 */
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
