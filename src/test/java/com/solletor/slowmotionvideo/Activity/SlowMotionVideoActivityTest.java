/*
 * Exercises SlowMotionVideoActivity end to end and through its lifecycle. The first test needs
 * ffmpeg and ffprobe on the host: it makes a real 5-second clip, trims it to 2 seconds, picks 3x,
 * waits for the encode to open ShareActivity, then measures the written file. The second checks
 * that repeated play taps leave one progress update chain that ends when the activity is
 * destroyed. The third checks the toast shown when no video is chosen.
 */
package com.solletor.slowmotionvideo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;
import android.widget.VideoView;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.View.TrimVideoSeek;
import com.solletor.slowmotionvideo.b.AppConstants;
import com.solletor.slowmotionvideo.b.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlowMotionVideoActivityTest {

    /**
     * Runs a host command with stderr merged into stdout and returns only the first output line,
     * or null if there is none, after the process exits.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        process.waitFor();
        return out;
    }

    private static String text(SlowMotionVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startWritesTheTrimmedRangeSlowedDownAndOpensShare() throws Exception {
        AppConstants.tokenServerUrl = "http://127.0.0.1:9/";
        // Starting MainActivity first installs ffmpeg and creates the app folder that the encode
        // writes into.
        Robolectric.setupActivity(MainActivity.class);
        StorageUtils.storageRoot = Environment.getExternalStorageDirectory().getPath();
        File input = new File(StorageUtils.storageRoot, "clip.mp4");
        // A generated 5-second test pattern at 160x120 and 25 frames per second, so the trimmed
        // range below lies inside it.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=5:size=160x120:rate=25", input.getPath());
        StorageUtils.currentFile = input.getPath();
        StorageUtils.videoName = input.getName();

        SlowMotionVideoActivity activity = Robolectric.setupActivity(SlowMotionVideoActivity.class);
        Spanned name = (Spanned) ((TextView) activity.findViewById(R.id.videoname)).getText();
        assertEquals("clip.mp4", name.toString());
        assertEquals(1, name.getSpans(0, name.length(), UnderlineSpan.class).length);

        VideoView videoView = (VideoView) activity.findViewById(R.id.vvVideoView);
        // Fires the prepared callback by hand with a 5000 ms duration, which sets the bound labels
        // to 00:00 and 00:05.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getDuration() {
                return 5000;
            }
        });
        assertEquals("00:00", text(activity, R.id.tvminduration1));
        assertEquals("00:05", text(activity, R.id.tvmaxduration1));
        TrimVideoSeek trim = (TrimVideoSeek) activity.findViewById(R.id.seek_bar_trim1);
        trim.setLeftProgress(1000);
        trim.setRightProgress(3000);
        // 1000 to 3000 ms is a 2000 ms range, shown as 00:02.
        assertEquals("00:02", text(activity, R.id.setduration));

        activity.findViewById(R.id.btnvideoPlay1).performClick();
        assertEquals(R.drawable.ic_movie_puase, shadowOf(activity.findViewById(R.id.btnvideoPlay1).getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.rb3x).performClick();
        activity.findViewById(R.id.btnstart).performClick();

        Intent share = null;
        // Polls every 100 ms for up to 60 s, idling the main looper each time so the finished
        // encode can start ShareActivity.
        for (int i = 0; share == null && i < 600; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File output = new File(StorageUtils.outputVideoPath);
        assertEquals(new File(StorageUtils.storageRoot, StorageUtils.appFolderName), output.getParentFile());
        assertTrue(output.getName().matches("Slow_[0-9_]+\\.mp4"));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", output.getPath()));
        // 2 s of clip at 3x slower gives 6 s, accepted within 0.5 s.
        assertEquals(6.0, seconds, 0.5);
    }

    @Test
    public void playAgainKeepsOneProgressChainThatEndsWithTheScreen() {
        StorageUtils.currentFile = "clip.mp4";
        StorageUtils.videoName = "clip.mp4";
        ActivityController<SlowMotionVideoActivity> controller = Robolectric.buildActivity(SlowMotionVideoActivity.class).setup();
        // Three taps in a row; the log count over the next 100 ms then shows that only one update
        // chain runs.
        for (int i = 0; i < 3; i++) {
            controller.get().findViewById(R.id.btnvideoPlay1).performClick();
        }
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ShadowLog.getLogsForTag("Log same trim_end").size());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy no message may stay queued on the main looper, so the chain must end with
        // the screen.
        assertEquals(0, ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize());
    }

    @Test
    public void startWithNoVideoShowsTheToastAndWritesNothing() {
        // With no file chosen, start must only show the toast and open nothing.
        StorageUtils.currentFile = null;
        SlowMotionVideoActivity activity = Robolectric.setupActivity(SlowMotionVideoActivity.class);
        activity.findViewById(R.id.btnstart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select video..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
