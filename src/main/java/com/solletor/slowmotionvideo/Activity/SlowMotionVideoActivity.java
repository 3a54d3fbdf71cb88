/*
 * Lets the user pick a trim range and a slow-down factor for a chosen video, then writes a slowed
 * MP4 in the background and moves to the share screen. onCreate binds views, loads an interstitial
 * ad and, if StorageUtils.currentFile is set, points the VideoView at it. Once the video is
 * prepared, the TrimVideoSeek spans the whole clip, and its range drives the min, max and duration
 * labels. While the screen is open, progressRunnable runs every 100 ms to move the seek bar and
 * pause at the trim end, and trimUpdater runs every second. The start button parses the labels
 * back into seconds and hands them, with the speed, to SaveVideoTask.
 */
package com.solletor.slowmotionvideo.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.View.TrimVideoSeek;
import com.solletor.slowmotionvideo.b.StorageUtils;
import com.solletor.slowmotionvideo.b.VideoEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SlowMotionVideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Main-thread handler that runs progressRunnable; the same instance must be used to remove it,
     * as startProgressUpdates, the seek bar callbacks and onDestroy do.
     */
    private final Handler handler = new Handler();
    TextView replaceVideoView;
    TextView startButton;
    String speedFilter;
    /**
     * Slow-down factor from 2 to 6, kept in step with the radio group; 2 is used until the user
     * picks another button.
     */
    int speed = 2;
    private RadioGroup speedGroup;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private VideoView videoView;
    private ImageView playButton;
    private ImageView backButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TrimVideoSeek trimSeekBar;
    private String startTimeText;
    private TextView minDurationView;
    private TextView maxDurationView;
    private String endTimeText;
    private TextView durationView;
    /**
     * Trim start and length in whole seconds, parsed from the labels when start is pressed and
     * read by SaveVideoTask on its worker thread.
     */
    private long startSeconds;
    private long endSeconds;
    private long durationSeconds;
    private int selectedRadioId;
    private TextView videoNameView;
    private RadioButton speed2xButton;
    private RadioButton speed3xButton;
    private RadioButton speed4xButton;
    private RadioButton speed5xButton;
    private RadioButton speed6xButton;
    /**
     * Reposts itself on the trim bar every second until the chain is removed; while paused it
     * seeks to the current position again on each run. togglePlayback removes the chain before
     * reposting, so only one copy runs.
     */
    private Runnable trimUpdater = new Runnable() {
        public void run() {
            if (videoView.isPlaying()) {
                trimSeekBar.postDelayed(trimUpdater, 1000);
            } else {
                videoView.seekTo(videoView.getCurrentPosition());
                trimSeekBar.postDelayed(trimUpdater, 1000);
            }
        }
    };
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // The max is reset on every tick because the duration is only known once the video is
            // prepared.
            seekBar.setProgress(videoView.getCurrentPosition());
            seekBar.setMax(videoView.getDuration());
            // Reschedules itself every 100 ms; startProgressUpdates removes the earlier chain first.
            handler.postDelayed(this, 100);

            currentTimeView.setText("" + StorageUtils.formatDuration(videoView.getCurrentPosition()));
            String trim_end = maxDurationView.getText().toString();

            Log.e("Log same trim_end", trim_end);
            // Both sides are text: the trim-end label comes from formatTime and the position from
            // StorageUtils.formatDuration, so the pause fires only on a tick where both render the
            // same string.
            String current_pos = "" + StorageUtils.formatDuration(videoView.getCurrentPosition());
            Log.e("Log same current_pos", current_pos);
            // Stop playback once the trim end is reached
            if (current_pos.equalsIgnoreCase(trim_end)) {
                videoView.pause();
                playButton.setBackgroundResource
                        (R.drawable.ic_movie_play);
                Log.e("Log same value", current_pos + trim_end);

            } else {
                Log.e("Log same else value", current_pos + trim_end);
            }

        }
    };

    /**
     * Splits milliseconds into whole minutes and leftover seconds and drops the remaining
     * milliseconds; seconds always get two digits, minutes only when padMinutes is set. Example:
     * 75500 ms gives minutes 1 and seconds (75500 - 60000) / 1000 = 15, so "01:15", or "1:15"
     * unpadded. Minutes never roll into hours, so 3,600,000 ms gives "60:00". The padded form is
     * what the start button parses back with the "mm:ss" pattern.
     */
    public static String formatTime(int milliSeconds, boolean padMinutes) {
        int minutes = milliSeconds / (60 * 1000);
        int seconds = (milliSeconds - minutes * 60 * 1000) / 1000;

        String result = "";

        if (padMinutes && minutes < 10) {
            result += "0";
        }
        result += minutes + ":";

        if (seconds < 10) {
            result += "0";
        }
        result += seconds;

        return result;
    }

    /**
     * When no file was chosen it only logs, and the player and trim labels stay empty.
     */
    private void loadSelectedVideo() {
        if (StorageUtils.currentFile != null) {
            SpannableString content = new SpannableString(StorageUtils.videoName);
            UnderlineSpan us = new UnderlineSpan();
            // Underlines the whole name by spanning from 0 to its length.
            content.setSpan(us, 0, content.length(), 0);
            videoNameView.setText(content);

            Uri myUri = Uri.parse(StorageUtils.currentFile);
            videoView.setVideoURI(myUri);
            prepareVideo();
        } else {
            Log.i("cut", "video does not selected...");
        }
    }

    /**
     * The listener is registered before the path is set, so onPrepared is sure to fire for this
     * source.
     */
    private void prepareVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                // Starts the once-a-second trimUpdater chain as soon as the clip can play.
                trimSeekBar.postDelayed(trimUpdater, 1000);

                trimSeekBar.setSeekBarChangeListener(new TrimVideoSeek.OnRangeChangeListener() {

                    @Override
                    public void onRangeChanged(int minRange, int maxRange) {
                        minDurationView.setText(formatTime(minRange, true));
                        maxDurationView.setText(formatTime(maxRange, true));
                        // Example: handles at 10,000 and 25,000 ms show 00:10, 00:25 and a length
                        // of 00:15.
                        durationView.setText(formatTime(maxRange - minRange, true));
                    }
                });

                // The range starts as the whole clip, and a fifth of the duration is passed as the
                // minimum difference, e.g. 10,000 for a 50,000 ms clip.
                trimSeekBar.setMaxValue(mp.getDuration());
                trimSeekBar.setLeftProgress(0);
                trimSeekBar.setRightProgress(mp.getDuration());
                trimSeekBar.setProgressMinDiff((mp.getDuration() / 5));

            }
        });
        videoView.setVideoPath(StorageUtils.currentFile);
    }

    private void bindViews() {

        speedGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
        replaceVideoView = (TextView) findViewById(R.id.layreplaceVideo);
        videoView = (VideoView) findViewById(R.id.vvVideoView);
        playButton = (ImageView) findViewById(R.id.btnvideoPlay1);
        currentTimeView = (TextView) findViewById(R.id.txtDuration1);
        seekBar = (SeekBar) findViewById(R.id.seekVideo1);
        trimSeekBar = (TrimVideoSeek) findViewById(R.id.seek_bar_trim1);
        minDurationView = (TextView) findViewById(R.id.tvminduration1);
        maxDurationView = (TextView) findViewById(R.id.tvmaxduration1);
        durationView = (TextView) findViewById(R.id.setduration);
        startButton = (TextView) findViewById(R.id.btnstart);
        videoNameView = (TextView) findViewById(R.id.videoname);
        backButton = (ImageView) findViewById(R.id.ic_back);
        speed2xButton = (RadioButton) findViewById(R.id.rb2x);
        speed3xButton = (RadioButton) findViewById(R.id.rb3x);
        speed4xButton = (RadioButton) findViewById(R.id.rb4x);
        speed5xButton = (RadioButton) findViewById(R.id.rb5x);
        speed6xButton = (RadioButton) findViewById(R.id.rb6x);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        replaceVideoView.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // Maps each radio id to its factor; any other id leaves speed as it was. Every change also
        // shows the Google interstitial if one has finished loading.
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb2x) {
                    speed = 2;
                } else if (checkedId == R.id.rb3x) {
                    speed = 3;
                } else if (checkedId == R.id.rb4x) {
                    speed = 4;
                } else if (checkedId == R.id.rb5x) {
                    speed = 5;
                } else if (checkedId == R.id.rb6x) {
                    speed = 6;
                }
                showInterstitialAd();

            }
        });
    }

    /**
     * Builds the ad with the unit id from resources; all three listener callbacks are empty, so
     * nothing reacts when the ad opens or closes.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
                              @Override
                              public void onAdClosed() {
                              }

                              @Override
                              public void onAdLeftApplication() {
                              }

                              @Override
                              public void onAdOpened() {
                              }
                          }

        );

        return interstitialAd;
    }

    /**
     * Called once from onCreate after createInterstitialAd; showInterstitialAd does nothing until
     * this request has loaded.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Runs on every onResume, replacing the previous Facebook ad object with a fresh one and
     * starting its load; errors are only logged.
     */
    private void loadFacebookAd() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("ddss", adError.getErrorMessage() + "");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookInterstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has loaded, and otherwise does nothing.
     */
    private void showFacebookAd() {

        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        }
    }

    /**
     * Removing first keeps a single 100 ms chain even when this is called again on every play or
     * seek.
     */
    private void startProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 100);
    }


    /**
     * Pausing stops the player, writes the raw position in milliseconds to the time label and
     * restores the play icon. Playing starts the video, restarts the progress loop and jumps to
     * the left trim handle, so each play begins at the trim start rather than where it paused.
     */
    public void togglePlayback() {

        if (videoView == null) {
        } else {
            trimSeekBar.removeCallbacks(trimUpdater);
            if (videoView.isPlaying()) {
                videoView.pause();
                currentTimeView.setText("" + videoView.getCurrentPosition());
                playButton.setBackgroundResource
                        (R.drawable.ic_movie_play);
                trimSeekBar.postDelayed(trimUpdater, 1000);
                trimSeekBar.setSliceBlocked(false);
                trimSeekBar.pausePlayback();
            } else {
                playButton.setBackgroundResource
                        (R.drawable.ic_movie_puase);
                videoView.start();
                startProgressUpdates();
                videoView.seekTo(trimSeekBar.getLeftProgress());
                trimSeekBar.postDelayed(trimUpdater, 1000);
                trimSeekBar.setSliceBlocked(false);
                trimSeekBar.startPlayback(trimSeekBar.getLeftProgress());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared file selection; the back icon and replace button call finish without
        // clearing it.
        super.onBackPressed();
        StorageUtils.currentFile = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.layreplaceVideo:
                finish();
                break;
            case R.id.btnstart:
                startTimeText = minDurationView.getText().toString();
                endTimeText = maxDurationView.getText().toString();
                if (StorageUtils.currentFile == null) {
                    Toast.makeText(this, "Select video..", Toast.LENGTH_SHORT).show();
                    return;
                }
                String startTime = minDurationView.getText().toString();
                String endTime = maxDurationView.getText().toString();

                // Parses the padded labels as minutes and seconds in UTC, so the Date's epoch
                // milliseconds equal the offset itself: "01:15" gives 75,000 ms, hence 75 s.
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


                Date d1 = null;

                Date d2 = null;
                try {

                    d1 = timeFormat.parse(startTime);
                    d2 = timeFormat.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                startSeconds = d1.getTime() / 1000;
                endSeconds = d2.getTime() / 1000;

                Log.i("cut", "" + startSeconds);
                Log.i("cut", "" + endSeconds);

                // Example: 01:15 to 02:00 gives 75 and 120, so a span of 45 s; any fraction of a
                // second is already gone.
                durationSeconds = endSeconds - startSeconds;

                selectedRadioId = speedGroup.getCheckedRadioButtonId();

                // The encode runs off the main thread, and the task's dialog blocks input until it
                // finishes.
                new SaveVideoTask().execute();

                break;

            case R.id.btnvideoPlay1:
                togglePlayback();
                break;
        }
    }

    /**
     * Views must be bound before loadSelectedVideo, which writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slowmotionvideo);
        bindViews();
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        loadSelectedVideo();

    }

    /**
     * Stops both repeating chains so they stop touching views once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressRunnable);
        trimSeekBar.removeCallbacks(trimUpdater);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFacebookAd();
    }

    /**
     * Stops the 100 ms loop during a drag so it does not overwrite the thumb position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                handler.removeCallbacks(progressRunnable);
                break;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                handler.removeCallbacks(progressRunnable);
                // Seeks to where the thumb was dropped, then restarts the loop from there.
                videoView.seekTo(this.seekBar.getProgress());
                startProgressUpdates();
                break;
        }
    }

    /**
     * Shows a blocking dialog, encodes on a worker thread, then on the main thread opens
     * ShareActivity and closes this screen.
     */
    private class SaveVideoTask extends AsyncTask<Void, Void, Void> {

        private String outputPath;
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {

            // The timestamp uses a 24-hour clock.
            String ts = DateFormat.format("HH_mm_ss_dd_MM_yyyy", new Date()).toString();
            // Output goes in the app folder as Slow_ followed by the time stamp and .mp4.
            outputPath = StorageUtils.storageRoot + "/" + StorageUtils.appFolderName + "/Slow_" + ts + ".mp4";

            // Builds an ffmpeg setpts filter that multiplies each frame's timestamp by the factor,
            // so a factor of 3 makes the clip run three times as long. A speed outside 2 to 6
            // leaves speedFilter unchanged.
            if (speed == 2) {
                speedFilter = "setpts=2*PTS";
            } else if (speed == 3) {
                speedFilter = "setpts=3*PTS";
            } else if (speed == 4) {
                speedFilter = "setpts=4*PTS";
            } else if (speed == 5) {
                speedFilter = "setpts=5*PTS";
            } else if (speed == 6) {
                speedFilter = "setpts=6*PTS";
            }
            // Start offset and length are passed as whole-second strings, e.g. "75" and "45".
            VideoEncoder.runFfmpeg(StorageUtils.currentFile, speedFilter, outputPath, startSeconds + "", durationSeconds + "");
            String[] paths = {outputPath};
            String[] mimeTypes = {"video/mp4"};
            // The output is scanned once runFfmpeg has written it.
            MediaScannerConnection.scanFile(SlowMotionVideoActivity.this, paths, mimeTypes, null);
            // Publishes the result path in shared StorageUtils state before the share screen
            // opens.
            StorageUtils.outputVideoPath = outputPath;
            System.out.println("input = " + StorageUtils.currentFile);
            System.out.println("output = " + outputPath);
            // Removes the temp folder by its absolute path, then again through the relative form.
            StorageUtils.deleteFile(StorageUtils.storageRoot + "/" + StorageUtils.appFolderName + "/" + StorageUtils.tempFolderName);
            StorageUtils.deleteRelativeFile(StorageUtils.appFolderName + "/" + StorageUtils.tempFolderName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onFinished(aVoid);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SlowMotionVideoActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Video...");
            progressDialog.show();
        }

        /**
         * Dismisses the dialog, opens ShareActivity and finishes this activity; the Facebook ad
         * comes last and shows only if it has loaded.
         */
        protected void onFinished(Void returnedVideoUri) {
            progressDialog.dismiss();
            Intent intent = new Intent(SlowMotionVideoActivity.this, ShareActivity.class);
            startActivity(intent);
            finish();
            showFacebookAd();
        }

    }
}
