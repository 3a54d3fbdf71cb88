// Stand-in for the Facebook Audience Network ad choices view, which can't be had here: an empty view
// of no size.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }
}
