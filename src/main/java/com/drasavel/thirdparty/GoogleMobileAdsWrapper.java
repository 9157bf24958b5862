/*
 * Wraps the Google Mobile Ads SDK behind static entry points that the game calls with plain
 * strings, and reports results back as GameEvent names. One lazily created instance holds at most
 * one loaded rewarded ad and one loaded interstitial. The load methods fill these slots and the
 * show methods consume them; every load failure, show failure or dismissal sets the slot back to
 * null, so the next show needs a new load. SDK work is posted to the activity's handler, so loads,
 * shows and their callbacks run on that handler's thread, not the caller's. initSDK sets the
 * request configuration and queues MobileAds.initialize.
 */
package com.drasavel.thirdparty;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.drasavel.game.GameEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;

public class GoogleMobileAdsWrapper {
    /**
     * Created on the first call to sharedInstance(), and reused by every static entry point and
     * callback after that.
     */
    private static GoogleMobileAdsWrapper sharedInstance;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Set to true only by the earned-reward listener, and reset to false at the start of each
     * show. The rewarded dismiss handler reads it to decide whether closing the ad counts as a
     * failure.
     */
    private boolean isRewarded = false;


    public static GoogleMobileAdsWrapper sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new GoogleMobileAdsWrapper();
        }
        return sharedInstance;
    }

    /**
     * The test device list is applied before initialization so that requests from those devices
     * are served as test ads. init() itself is posted to the activity handler rather than run on
     * the calling thread.
     */
    public static void initSDK(){
        List<String> testDeviceIds = Arrays.asList("D05BD749F672C10F6C894F01E4C70FE4");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        List<String> appLovinList = new ArrayList<String>();
        appLovinList.add("32d6049b-4e3a-420f-acef-709523363746");
        appLovinList.add("79e13b3d-2db0-489f-b3aa-7b65d2cefcb4");
        appLovinList.add("3034a51a-a2a8-4fe0-9b52-f1412d15da8a");
        appLovinList.add("ac33c05a-8d1d-498b-a602-fd7cf5057e4d");
        appLovinList.add("64e48a60-edfc-4294-b39c-91c112ab7212");
        appLovinList.add("197f9ff1-fd78-4542-a8f3-4ecb0fcf48bb");
        appLovinList.add("212b50ba-75c5-4468-9412-def5b9663378");
        appLovinList.add("3ba0aa3d-a823-4332-a0f4-9556e4929020");
        appLovinList.add("63a28d85-ae57-4dd5-a350-80c1be3ccbf1");

        // Verbose logging for the AppLovin SDK is switched on synchronously, before init is
        // queued.
        AppLovinSdk.getInstance(AppActivity.getContext()).getSettings().setVerboseLogging(true);
        AppActivity.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                GoogleMobileAdsWrapper.sharedInstance().init();
            }
        });
    }

    /**
     * The extra thread exists only to post back to the main looper, so the ad inspector opens on
     * the main thread whichever thread called this. A non-null error from the close listener is
     * printed and nothing else.
     */
    public static void openTestAd(){
        System.out.println("打开测试广告");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        MobileAds.openAdInspector(AppActivity.activity, new OnAdInspectorClosedListener() {
                                            @Override
                                            public void onAdInspectorClosed(AdInspectorError error) {
                                                if (error != null) {
                                                    System.out.println("测试广告错误"+error);
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                })
                .start();
    }

    public static void playVideoAd() {
        sharedInstance().doPlayVideoAd();
    }

    public static void showInterstitialAd() {
        sharedInstance().doShowInterstitialAd();
    }

    /**
     * "1" asks about the rewarded ad and "2" about the interstitial. A non-integer string such as
     * "abc" prints a stack trace and leaves t at 0, and isAdReady(0) returns false.
     */
    public static boolean isReady(String type) {
        int t =0;
        try {
            t = Integer.parseInt(type);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        return sharedInstance().isAdReady(t);
    }

    public static void createAndLoadRewardedAd(String adId) {
        sharedInstance().loadRewardedVideoAd(adId);
    }

    /**
     * Returns the order id attached to the most recently loaded rewarded ad, or an empty string
     * before any rewarded load succeeds.
     */
    public static String getCurrUUID() { return sharedInstance().getCurrUUID1(); }

    public static void createAndLoadInterstitialAd(String adId) {
        sharedInstance().loadInterstitialAd(adId);
    }

    /**
     * Returns the ad unit id passed to the latest load call of either kind, whether or not that
     * load succeeded.
     */
    public static String getCurrAdId() { return sharedInstance().getCurrAdId1(); }

    //region 定义变量
    private String _appId = "";
    private String _adId = "";
    private String _currUUID = "";
    /**
     * Written as 1 when a rewarded show is requested and as 2 for an interstitial show.
     */
    private int selectType = 0;
    private String currAdId = "";
    //endregion

    public void init() {
        // Completion is only logged. No flag records it, and no load or show in this class checks
        // it.
        MobileAds.initialize(AppActivity.activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("AD_TAG", "初始化结束");
            }
        });
    }

    /**
     * currAdId is recorded immediately, while the load itself is posted to the handler. Each load
     * builds a new AdRequest into the shared field. A failed load clears rewardedAd, even if an
     * earlier ad was still loaded and unshown.
     */
    private void loadRewardedVideoAd(final String adId) {
        currAdId = adId;
        AppActivity.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                adRequest = new AdRequest.Builder().build();
                RewardedAd.load(AppActivity.activity, adId,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("AD_TAG", loadAdError.getMessage());
                                rewardedAd = null;
                                GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_LOAD_FAIL");

                            }

                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                Log.d("AD_TAG", "Ad was loaded.");
                                rewardedAd = ad;
                                GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_LOAD_SUCCESS");
                                // A fresh UUID is made for every successfully loaded ad. It is
                                // kept as _currUUID and sent as server-side verification custom
                                // data, so a server reward callback can be matched to the value
                                // getCurrUUID returns. Loading again replaces it.
                                String orderId = UUID.randomUUID().toString();
                                _currUUID = orderId;
                                ServerSideVerificationOptions serverOptions =
                                        new ServerSideVerificationOptions.Builder().setCustomData(orderId).build();
                                rewardedAd.setServerSideVerificationOptions(serverOptions);
                            }
                        });
            }
        });
    }

    private void doPlayVideoAd() {
        // Resetting before the post keeps a reward earned on a previous ad from counting for this
        // one.
        isRewarded = false;
        selectType = 1;
        AppActivity.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    // The callback is attached before show() so that the shown, failed and
                    // dismissed events of this showing reach it.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG_AD", "Ad was shown.");
                            GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_START_PLAYING");
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG_AD", "Ad failed to show.");
                            rewardedAd = null;
                            GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_PLAY_FAIL");
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG_AD", "Ad was dismissed.");
                            // The ad is cleared whether or not the reward was earned. PLAY_FAIL is
                            // sent only when isRewarded is still false. A viewer who earned the
                            // reward had SUCCESS sent by the reward listener instead, and a viewer
                            // who closed early gets FAIL.
                            rewardedAd = null;
                            if (!GoogleMobileAdsWrapper.sharedInstance().isPlayComplete())
                                GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_PLAY_FAIL");
                        }
                    });
                    rewardedAd.show(AppActivity.activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.d("TAG_AD", "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // Goes through sharedInstance(), which is the same object as this, so
                            // the dismiss handler sees the flag.
                            GoogleMobileAdsWrapper.sharedInstance().setPlayComplete(true);
                            GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_PLAY_SUCCESS");
                        }
                    });
                } else {
                    // When no ad is loaded, the failure is reported right away on the handler
                    // thread without contacting the SDK.
                    GameEvent.send("EVT_GOOGLE_REWARD_VIDEO_PLAY_FAIL");
                    Log.d("TAG_AD", "The rewarded ad wasn't ready yet.");
                }
            }
        });
    }

    /**
     * Follows the same pattern as the rewarded load, with no order id or server-side options. A
     * failed load clears any interstitial that was already held.
     */
    private void loadInterstitialAd(final String adId) {
        currAdId = adId;
        AppActivity.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(AppActivity.activity, adId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        GameEvent.send("EVT_GOOGLE_INTERSTITIAL_LOAD_SUCCESS");
                        Log.i("AD_TAG", "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AD_TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                        GameEvent.send("EVT_GOOGLE_INTERSTITIAL_LOAD_FAIL");
                    }
                });

            }
        });
    }

    /**
     * Unlike the rewarded path, success here does not depend on isRewarded, which this path resets
     * and no interstitial callback sets.
     */
    private void doShowInterstitialAd() {
        isRewarded = false;
        selectType = 2;
        AppActivity.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG_AD", "Ad was shown.");
                            GameEvent.send("EVT_GOOGLE_INTERSTITIAL_START_PLAYING");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG_AD", "Ad failed to show.");
                            GameEvent.send("EVT_GOOGLE_INTERSTITIAL_PLAY_FAIL");
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG_AD", "Ad was dismissed.");
                            mInterstitialAd = null;
                            // For interstitials, dismissal is the success signal, sent after the
                            // slot is cleared.
                            GameEvent.send("EVT_GOOGLE_INTERSTITIAL_PLAY_SUCCESS");
                        }
                    });
                    mInterstitialAd.show(AppActivity.activity);
                } else {
                    GameEvent.send("EVT_GOOGLE_INTERSTITIAL_PLAY_FAIL");
                    Log.d("TAG_AD", "The rewarded ad wasn't ready yet.");
                }
            }
        });
    }

    private void setPlayComplete(boolean _isRewarded){
        isRewarded = _isRewarded;
    }

    private boolean isPlayComplete(){
        return isRewarded;
    }

    /**
     * Readiness means only that the stored ad is non-null. Any type other than 1 or 2 returns
     * false.
     */
    private boolean isAdReady(int type) {
        if (type == 1)
            return rewardedAd != null;
        else if (type == 2)
            return mInterstitialAd != null;
        return false;
    }

    private String getCurrUUID1(){
        return _currUUID;
    }

    private String getCurrAdId1(){
        return currAdId;
    }
}
