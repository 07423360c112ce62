/*
 * Fills a Google Mobile Ads native ad layout from a loaded UnifiedNativeAd. The one static method
 * finds the media, title, body, icon and call-to-action views inside the ad view by resource id,
 * copies the ad's assets into them, registers each view with the ad view, and finally binds the
 * ad. Every one of these ids except the icon must be in the layout.
 */
package commonsdk.test.com.clearvirus.util.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import commonsdk.test.com.clearvirus.R;

public class AdLayoutManager
{
    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // The lifecycle callback below only defers to the default onVideoEnd, so video playback
        // gets no extra handling.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.nativeAdMedia);

        // Image children that the SDK adds to the media view are stretched with FIT_XY and adjust
        // their bounds, so a still image fills the media area instead of keeping its own aspect.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        adView.setMediaView(mediaView);

        TextView headline = adView.findViewById(R.id.nativeAdTitle);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        TextView nativeBody = adView.findViewById(R.id.nativeAdBody);
        nativeBody.setText(nativeAd.getBody());
        adView.setBodyView(nativeBody);

        ImageView nativeIcon = adView.findViewById(R.id.nativeAdIcon);
        // A layout without an icon view is allowed. When the ad has no icon, the view is set to
        // GONE so it takes no space.
        if(nativeIcon!=null)
        {
            if (nativeAd.getIcon() == null) {
                nativeIcon.setVisibility(View.GONE);
            } else {
                nativeIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeIcon.setVisibility(View.VISIBLE);
            }

            adView.setIconView(nativeIcon);
        }

        Button button = adView.findViewById(R.id.nativeAdCallToAction);
        button.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(button);

        // Runs after every asset view has been registered, so the ad is bound to a fully set-up
        // view.
        adView.setNativeAd(nativeAd);

    }
}
