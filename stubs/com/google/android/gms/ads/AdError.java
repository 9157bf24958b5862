/*
 * Stand-in for Google Mobile Ads: the ad service is not rebuilt here. See MobileAds for how it
 * answers.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + message;
    }
}
