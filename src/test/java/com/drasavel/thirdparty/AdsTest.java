/*
 * Checks the Google Mobile Ads bridge through the script events it sends. Rewarded and
 * interstitial ads load, report readiness by type ("1" rewarded, "2" interstitial), play through
 * start and success events, and are used up afterwards. Playing with nothing loaded, or after a
 * failed load, reports failure. The last test opens the ad inspector and reads System.out for its
 * result.
 */
package com.drasavel.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasavel.GameTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTest {
    /**
     * Prefixes of the rewarded-video and interstitial event names.
     */
    private static final String R = "EVT_GOOGLE_REWARD_VIDEO_";
    private static final String I = "EVT_GOOGLE_INTERSTITIAL_";

    // The script lines since the last call.
    private static List<String> take() {
        List<String> lines = js();
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void rewardedAdLoadsAndPlaysThrough() {
        GoogleMobileAdsWrapper.initSDK();
        // Initialisation logs its own message under AD_TAG when it finishes; the check matches
        // that logged text exactly.
        assertTrue(log("AD_TAG").contains("初始化结束"));
        take();
        GoogleMobileAdsWrapper.createAndLoadRewardedAd("unit-r");
        assertEquals(List.of(event(R + "LOAD_SUCCESS")), take());
        assertTrue(GoogleMobileAdsWrapper.isReady("1"));
        assertEquals("unit-r", GoogleMobileAdsWrapper.getCurrAdId());
        String first = GoogleMobileAdsWrapper.getCurrUUID();
        // The current id must parse as a UUID and print back unchanged, so it is in canonical
        // form.
        assertEquals(first, UUID.fromString(first).toString());

        // Loading again gives a new UUID even for the same unit.
        GoogleMobileAdsWrapper.createAndLoadRewardedAd("unit-r");
        take();
        assertNotEquals(first, GoogleMobileAdsWrapper.getCurrUUID());

        GoogleMobileAdsWrapper.playVideoAd();
        assertEquals(List.of(event(R + "START_PLAYING"), event(R + "PLAY_SUCCESS")), take());
        // Playing uses up the loaded ad.
        assertFalse(GoogleMobileAdsWrapper.isReady("1"));
    }

    @Test
    public void interstitialAdLoadsAndShows() {
        GoogleMobileAdsWrapper.initSDK();
        take();
        GoogleMobileAdsWrapper.createAndLoadInterstitialAd("unit-i");
        assertEquals(List.of(event(I + "LOAD_SUCCESS")), take());
        assertTrue(GoogleMobileAdsWrapper.isReady("2"));

        GoogleMobileAdsWrapper.showInterstitialAd();
        assertEquals(List.of(event(I + "START_PLAYING"), event(I + "PLAY_SUCCESS")), take());
        assertFalse(GoogleMobileAdsWrapper.isReady("2"));
    }

    @Test
    public void nothingLoadedOrAFailedLoadFails() {
        GoogleMobileAdsWrapper.initSDK();
        take();
        GoogleMobileAdsWrapper.playVideoAd();
        GoogleMobileAdsWrapper.showInterstitialAd();
        assertEquals(List.of(event(R + "PLAY_FAIL"), event(I + "PLAY_FAIL")), take());

        GoogleMobileAdsWrapper.createAndLoadRewardedAd("unit-r");
        GoogleMobileAdsWrapper.createAndLoadInterstitialAd("unit-i");
        take();
        // Types other than "1" and "2" are never ready, even with both ads loaded.
        assertFalse(GoogleMobileAdsWrapper.isReady("3"));
        assertFalse(GoogleMobileAdsWrapper.isReady("x"));

        // A failed load must drop the ad loaded before it.
        GoogleMobileAdsWrapper.createAndLoadRewardedAd("");
        // An empty unit id makes the load fail.
        assertEquals(List.of(event(R + "LOAD_FAIL")), take());
        assertFalse(GoogleMobileAdsWrapper.isReady("1"));
    }

    @Test
    public void testAdOpensTheInspectorFromTheMainLooper() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out, where the inspector's result is printed.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            GoogleMobileAdsWrapper.openTestAd();
            long deadline = System.currentTimeMillis() + 5000;
            // openTestAd works from another thread, so this waits up to 5 seconds for a message to
            // reach the main looper.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            // Nothing is printed before the looper runs, so the inspector call is queued rather
            // than made in place.
            assertFalse(printed.toString("UTF-8").contains("AdInspectorError"));
            idle();
        } finally {
            System.setOut(out);
        }
        // Checked after System.out is restored; the result printed once idle ran the queued call.
        assertTrue(printed.toString("UTF-8").contains("the ad inspector is not available here"));
    }
}
