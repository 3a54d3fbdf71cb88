/*
 * Static helpers for files under the external storage root: time formatting, folder creation,
 * listing of mp4 files, and recursive deletion through an `rm` process. Most paths are given
 * relative to the storage root, and then joined to it with `File(parent, child)`. The public
 * static fields hold shared path state.
 */
package com.solletor.slowmotionvideo.b;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StorageUtils {
    public static String appFolderName = "Slow Motion Video";
    public static String tempFolderName = "temp";
    public static String imagesFolderName = "Images";
    public static String storageRoot = Environment.getExternalStorageDirectory().getPath();
    public static String currentFile = null;
    public static ArrayList<String> videoFiles = new ArrayList<>();
    public static String outputFile = null;
    public static String videoName = null;
    public static String outputVideoPath;
    private static String logTag = "Utils";

    /**
     * Format a duration in milliseconds as [h:]mm:ss
     */
    public static String formatDuration(long millis) {

        // Example: 3,725,000 ms gives hr 1, min 2, sec 5, which returns "1:02:05". 65,000 ms
        // returns "01:05".
        int hr = (int) (millis / (60 * 60 * 1000));
        int min = (int) ((millis % (60 * 60 * 1000)) / 60000);
        int sec = (int) (((millis % (60 * 60 * 1000)) % 60000) / 1000);

        String time = "";
        // Hours are left out when zero and are never zero-padded. Minutes and seconds always take
        // two digits.
        time += (hr > 0) ? hr + ":" : "";
        time += (min < 10) ? "0" + min : "" + min;
        time += ":";
        time += (sec < 10) ? "0" + sec : "" + sec;

        return time;
    }

    /**
     * Create a folder in the root directory of external storage
     */
    public static boolean createFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), "/"
                + folderName);
        boolean success = true;
        // A folder that already exists still counts as success. The result is false only when
        // mkdirs fails.
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                success = false;
            }
        } else {
            System.out.println("Can't create folder");
        }
        return success;
    }

    /**
     * List the videos files inside the specified folder
     */
    public static ArrayList<String> listVideoFiles(String folderName) {
        ArrayList<String> videoList = new ArrayList<>();
        File f = new File(Environment.getExternalStorageDirectory(),
                "/" + folderName);
        // listFiles returns null when the path is not a directory or cannot be read. The method
        // then returns an empty list.
        File[] files = f.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    System.out.println("File " + files[i].getName());
                    // The name only has to contain ".mp4" somewhere, not end with it. Files of
                    // 1024 bytes or less are skipped.
                    if (files[i].getName().contains(".mp4")) {
                        if (new File(files[i].getPath()).length() > 1024) {
                            videoList.add(files[i].getPath());
                        }
                    }
                } else if (files[i].isDirectory()) {
                    System.out.println("Directory " + files[i].getName());
                }
            }
            // Reverses whatever order listFiles produced. That order is not sorted by name or
            // date.
            Collections.reverse(videoList);
        }
        return videoList;
    }

    /**
     * Delete the given file or folder recursively
     */
    public static void deleteFile(String fileToDelete) {

        File file = new File(fileToDelete);
        // Does nothing for a path that does not exist.
        if (file.exists()) {
            // pass the path as one argument so paths with spaces stay intact
            String[] deleteCmd = {"rm", "-r", fileToDelete};
            Runtime runtime = Runtime.getRuntime();
            try {
                // waitFor blocks the calling thread until `rm` exits. The exit status is ignored,
                // so a failed `rm` still logs "delete".
                runtime.exec(deleteCmd).waitFor();
                Log.i("delete", "delete");
            } catch (IOException | InterruptedException e) {

                Log.i("not delete", "not delte");
            }
        }
    }

    /**
     * Delete the given file or folder, a path relative to external storage, recursively
     */
    public static void deleteRelativeFile(String relativePath) {
        // relativePath is resolved under the external storage root before deletion.
        deleteFile(new File(Environment.getExternalStorageDirectory(), relativePath).getPath());
    }
}
