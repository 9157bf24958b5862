/*
 * Stand-in for Google Mobile Ads: the ad service is not rebuilt here. See MobileAds for how it
 * answers.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
