// Stand-in for Google Mobile Ads' MobileAds entry point (com.google.android.gms.ads), which is not
// served here. initialize does nothing; the rewarded video ad it hands out never has an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
