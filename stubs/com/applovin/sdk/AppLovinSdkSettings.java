/*
 * Stand-in for the AppLovin SDK: only its verbose-logging setting is used, and no ad network is
 * reached from here.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
