// Stand-in for the Facebook Audience Network native ad, which can't be had here: b() loads a
// blank ad at once and calls the listener's loaded method a(Ad); no network, nothing drawn.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class k implements Ad {
    private d listener;

    public k(Context context, String placementId) {
    }

    /** Sets the ad listener. */
    public void a(d listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void b() {
        if (listener != null) {
            listener.a(this);
        }
    }

    /** The ad's icon; a blank ad has none. */
    public Object d() {
        return null;
    }

    /** Title. */
    public String f() {
        return "";
    }

    /** Body. */
    public String g() {
        return "";
    }

    /** Call to action. */
    public String h() {
        return "";
    }

    /** Social context. */
    public String i() {
        return "";
    }

    /** Shows the icon in the view. */
    public static void a(Object icon, ImageView view) {
    }

    /** Registers the views that open the ad. */
    public void a(View view, List<View> clickableViews) {
    }
}
