// Stand-in for the AdMob ad request, which can't be had here (see InterstitialAd).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
