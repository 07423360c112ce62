package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK class of the same name: the stand-in ads have no video, so the callbacks never fire. */
public final class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
