// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.reward), which is not
// served here. The stand-in ad never hands one out.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the library's RewardItem.
 */
public interface RewardItem {
}
