package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network class of the same name: every load fills, show() displays and dismisses the ad. */
public class InterstitialAd extends StandInAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    void playThrough() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
