// Stands in for the Google Mobile Ads SDK's InterstitialAd. No network: loadAd makes it loaded at
// once, and show() of a loaded ad clears it and reports it closed, as there is nothing to display.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is dropped, while the SDK's loadAd refuses to run until an ad unit ID is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            // Called inside loadAd itself, while the SDK calls onAdLoaded later, once the ad
            // arrives.
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                // Runs before show returns, so a listener that reloads here sets loaded back to
                // true within the same call.
                listener.onAdClosed();
            }
        }
    }
}
