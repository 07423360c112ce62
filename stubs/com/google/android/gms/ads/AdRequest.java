package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK class of the same name: an ad request; the stand-ins ignore its contents. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
