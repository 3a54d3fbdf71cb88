/*
 * Checks ShareActivity with the media scanner replaced by LaterAnsweringScanner, which reports
 * CLIP_URI as the scanned file's content URI one main-loop turn after the call. Each button press
 * is therefore followed by idling the main looper before the started activity is read, so share
 * intents already carry the scanned URI. The tests cover playback of the output path and the
 * rating dialog shown at start. They also cover sharing straight to an app, the toast when the
 * target app is missing, the chooser, the home button, and the choice between native ad and banner
 * by network state.
 */
package com.solletor.slowmotionvideo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.b.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareActivityTest.LaterAnsweringScanner.class)
public class ShareActivityTest {
    /**
     * Stands for the media-store entry of the output clip; every share intent is expected to carry
     * it as EXTRA_STREAM.
     */
    static final Uri CLIP_URI = Uri.parse("content://media/external/video/media/7");

    /** A media scanner that answers later on the main thread, as the device's does. */
    @Implements(MediaScannerConnection.class)
    public static class LaterAnsweringScanner {
        /**
         * Replaces the static scanFile; only the first path is reported back, and without a
         * callback nothing happens.
         */
        @Implementation
        protected static void scanFile(Context context, final String[] paths, String[] mimeTypes,
                                       final MediaScannerConnection.OnScanCompletedListener callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        callback.onScanCompleted(paths[0], CLIP_URI);
                    }
                });
            }
        }
    }

    @Before
    public void setClip() {
        // ShareActivity reads this static when it starts, so it must be set before each setup.
        StorageUtils.outputVideoPath = "/sdcard/Slow Motion Video/Slow_01.mp4";
    }

    /**
     * Clicks, runs the posted main-thread work including the scanner callback, and returns the
     * next started activity, or null if none started.
     */
    private Intent click(ShareActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appButtonsShareTheClipAndToastWhenTheAppIsMissing() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        assertEquals(StorageUtils.outputVideoPath, shadowOf(activity.videoView).getVideoURIString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent whatsapp = click(activity, R.id.iv_whatsapp);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("video/*", whatsapp.getType());
        assertEquals(CLIP_URI, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here startActivity fails for intents that no installed activity handles, which is
        // how the missing-app path is reached.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.iv_instagram);
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMoreOpensAChooserAndHomeGoesBack() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        Intent chooser = click(activity, R.id.iv_Share_More);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(CLIP_URI, shared.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent home = click(activity, R.id.home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must start the home screen in a cleared task, marked with the ToHome extra, and
        // finish this screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(home.getBooleanExtra("ToHome", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineFillsTheNativeAdAndOfflineShowsTheBanner() {
        ShareActivity online = Robolectric.setupActivity(ShareActivity.class);
        assertEquals(View.INVISIBLE, online.findViewById(R.id.banner_layout).getVisibility());
        ViewGroup adContainer = (ViewGroup) online.findViewById(R.id.native_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0).findViewById(R.id.native_ad_media) != null);
        assertEquals(1, ((ViewGroup) online.findViewById(R.id.ad_choices_container)).getChildCount());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the banner and hides the native ad container.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShareActivity offline = Robolectric.setupActivity(ShareActivity.class);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.native_ad_container).getVisibility());
    }
}
