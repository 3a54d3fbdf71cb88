/*
 * Starts MainActivity under Robolectric and checks its startup work and both buttons: the
 * installed ffmpeg matches the asset in size and is executable, the app folder exists in external
 * storage, and each button starts the expected activity.
 */
package com.solletor.slowmotionvideo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.b.AppConstants;
import com.solletor.slowmotionvideo.b.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInstallsFfmpegMakesTheFolderAndOpensBothScreens() {
        File ffmpeg = new File("/data/data/com.solletor.slowmotionvideo/ffmpeg");
        // Deleting first makes the size check see a copy made by this start.
        ffmpeg.delete();
        // Sends the token upload made at startup to a local address instead of a real server.
        AppConstants.tokenServerUrl = "http://127.0.0.1:9/";

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(new File("src/main/assets/ffmpeg").length(), ffmpeg.length());
        assertTrue(ffmpeg.canExecute());
        assertTrue(new File(Environment.getExternalStorageDirectory(), StorageUtils.appFolderName).isDirectory());
        activity.findViewById(R.id.btnSelectVideo).performClick();
        assertEquals(SelectVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnPrivacyPolicy).performClick();
        assertEquals(WebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
