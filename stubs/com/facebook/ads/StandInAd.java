package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the Facebook Audience Network stand-in ads share: every load fills on the main thread, a
 * shown ad is used up and plays through on the main thread, and a destroyed ad calls nothing back.
 */
abstract class StandInAd<L extends AdListener> implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected L listener;
    private boolean loaded;
    private boolean destroyed;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(StandInAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns false unless loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    playThrough();
                }
            }
        });
        return true;
    }

    /** The listener's callbacks of one whole showing. */
    abstract void playThrough();

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
