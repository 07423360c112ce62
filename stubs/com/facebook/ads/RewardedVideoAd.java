package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network class of the same name: every load fills, show() plays the video to the end. */
public class RewardedVideoAd extends StandInAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
    }

    @Override
    void playThrough() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
