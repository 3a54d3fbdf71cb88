/*
 * Singleton that reads and writes string values in a private SharedPreferences file named after
 * the app_name resource. Call getInstance before readPref or writePref, because both use the
 * context stored by that call.
 */
package com.solletor.slowmotionvideo.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.solletor.slowmotionvideo.R;

public class PrefsManager {
    private static PrefsManager instance;
    private static Context context;
    public static String appName;

    public static PrefsManager getInstance(Context context) {
        // Every call replaces the shared context and appName, even when the instance already
        // exists, so the most recent caller's context is the one used.
        PrefsManager.context = context;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public String readPref(String tag) {
        String valueString = "";
        if (context != null) {

            SharedPreferences prefs = context.getSharedPreferences(appName,
                    Context.MODE_PRIVATE);

            // Returns "" for a missing key, the same as when no context is set.
            return prefs.getString(tag, "");

        }
        return valueString;
    }

    public void writePref(String tag, String data) {

        SharedPreferences.Editor editor = context.getSharedPreferences(
                appName, context.MODE_PRIVATE).edit();
        editor.putString(tag, data);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
