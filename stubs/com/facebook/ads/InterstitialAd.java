// Stand-in for the Facebook Audience Network interstitial, which can't be had here: a load
// completes at once with a blank ad, and show() displays and dismisses it; no network, nothing drawn.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        adLoaded = true;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void show() {
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            // Dismissed at once; real ads await user close.
            adListener.onInterstitialDismissed(this);
        }
    }
}
