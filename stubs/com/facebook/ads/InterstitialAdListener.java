package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interface of the same name: interstitial callbacks. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
