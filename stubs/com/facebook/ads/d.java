// Stand-in for the Facebook Audience Network native ad listener, which can't be had here.
package com.facebook.ads;

public interface d {
    /** The ad has loaded. */
    void a(Ad ad);

    /** The ad failed. */
    void a(Ad ad, AdError error);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad was seen. */
    void c(Ad ad);
}
