/*
 * The icon is always plain gray and destroy only drops video callbacks, unlike the SDK, whose
 * destroy releases the served ad.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/** Stand-in for the Google Mobile Ads SDK class of the same name: a made-up native ad whose texts come from its ad unit id. */
public final class UnifiedNativeAd {

    private final String adUnitId;
    private final Image icon = new Image(new ColorDrawable(Color.GRAY));
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Body of ad " + adUnitId;
    }

    public Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public void destroy() {
        videoController.setVideoLifecycleCallbacks(null);
    }

    public static final class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
