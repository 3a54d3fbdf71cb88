/*
 * Sets up the home screen and does the app's startup work each time it is created. It copies the
 * bundled ffmpeg binary from the assets into the app's private data folder and marks it
 * executable. It creates the app's storage folder and hands the current Firebase instance token to
 * GcmTokenUploader. The two buttons start SelectVideoActivity or WebActivity; neither call
 * finishes this activity, so back returns here.
 */
package com.solletor.slowmotionvideo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.b.StorageUtils;
import com.solletor.slowmotionvideo.b.StreamCopier;
import com.solletor.slowmotionvideo.c.GcmTokenUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: installs the app's ffmpeg where VideoEncoder runs it, makes the app folder,
 * registers the device token, and opens the video picker or the privacy policy.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Copies the asset over any existing file on every call, so the bundled binary always replaces
     * what is there. An IOException from opening or copying is only logged; setExecutable is then
     * skipped and startup carries on.
     */
    private void installFfmpeg() {
        File ffmpeg = new File("/data/data/" + getPackageName() + "/ffmpeg");
        try {
            InputStream in = getAssets().open("ffmpeg");
            new StreamCopier(in, ffmpeg.getPath()).writeToFile();
            in.close();
            ffmpeg.setExecutable(true);
        } catch (IOException e) {
            Log.e("ffmpeg", "not installed", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        installFfmpeg();
        StorageUtils.createFolder(StorageUtils.appFolderName);
        new GcmTokenUploader(this).execute(FirebaseInstanceId.getInstance().getToken());

        findViewById(R.id.btnSelectVideo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SelectVideoActivity.class));
            }
        });
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WebActivity.class));
            }
        });
    }
}
