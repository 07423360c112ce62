package com.google.android.gms.ads.reward;

/** Stand-in for the Google Mobile Ads SDK type of the same name: the reward handed to onRewarded; it carries nothing. */
public final class RewardItem {
}
