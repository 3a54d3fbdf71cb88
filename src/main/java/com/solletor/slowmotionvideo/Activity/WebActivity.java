/*
 * Shows the page at AppConstants.policyUrl in a WebView with JavaScript on, reports load errors as
 * toasts, lets other apps open non-web links, and closes the screen on back.
 */
package com.solletor.slowmotionvideo.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.b.AppConstants;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    /**
     * Closes at once instead of stepping back through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web links are handed to other apps
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // Only http and https URLs stay inside the WebView. Any other scheme, such as
                // mailto or market, is sent out as an ACTION_VIEW intent, and is dropped if no app
                // can handle it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    // Returning true tells the WebView the URL is handled, so it does not load it;
                    // false lets it load the http or https page itself.
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }

        });
        // The client is set first so that errors on this first load reach onReceivedError.
        webView.loadUrl(AppConstants.policyUrl);

    }

}
