// Stand-in for the Facebook Audience Network ad choices view, which can't be had here: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b extends View {
    public b(Context context, k nativeAd, boolean expandable) {
        super(context);
    }
}
