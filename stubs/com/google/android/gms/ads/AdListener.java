// Stand-in for the AdMob ad listener, which can't be had here (see InterstitialAd).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
