package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interface of the same name: callbacks shared by all ad types. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
