/*
 * Checks that WebActivity loads AppConstants.policyUrl and that its WebViewClient keeps https
 * links inside the WebView. A mailto link goes out as an ACTION_VIEW intent, and a market link is
 * still reported as handled when no app can open it. Back then finishes the screen.
 */
package com.solletor.slowmotionvideo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.b.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsThePolicyKeepsWebLinksAndSendsOthersOut() {
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        WebView webView = (WebView) activity.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConstants.policyUrl, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // False means the WebView loads the link itself, so no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://policy.example/terms"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@policy.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:help@policy.example"), mail.getData());

        // Unresolvable intents now throw when started, so the true result shows the client copes
        // with that case.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=none"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
