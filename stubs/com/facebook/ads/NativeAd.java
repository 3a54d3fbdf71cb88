// Stand-in for the Facebook Audience Network native ad, which can't be had here: loadAd() loads a
// blank ad at once and calls the listener's onAdLoaded; no network, nothing drawn.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No network; never calls onError, unlike the real ad.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** A blank ad has no icon. */
    public Object getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public static void downloadAndDisplayImage(Object icon, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
