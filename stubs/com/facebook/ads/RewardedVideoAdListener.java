package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interface of the same name: rewarded video callbacks. */
public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
