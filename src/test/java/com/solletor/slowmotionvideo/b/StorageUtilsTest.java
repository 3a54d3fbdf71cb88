/*
 * Checks StorageUtils folder creation, video listing and deletion under external storage, and
 * duration formatting.
 */
package com.solletor.slowmotionvideo.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    private static void write(File file, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void createFolderListVideoFilesAndDeleteFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Clips");
        assertTrue(StorageUtils.createFolder("Clips"));
        assertTrue(folder.isDirectory());

        // Of these three files only the 2048-byte .mp4 is listed; the 1024-byte .mp4 and the .avi
        // are left out.
        write(new File(folder, "big.mp4"), 2048);
        write(new File(folder, "small.mp4"), 1024);
        write(new File(folder, "big.avi"), 2048);
        assertEquals(Collections.singletonList(new File(folder, "big.mp4").getPath()),
                StorageUtils.listVideoFiles("Clips"));

        StorageUtils.deleteFile(folder.getPath());
        // Waits up to 100 times 50 ms, 5 s in all, since the folder may vanish only after
        // deleteFile returns.
        for (int i = 0; folder.exists() && i < 100; i++) {
            Thread.sleep(50);
        }
        assertFalse(folder.exists());
    }

    @Test
    public void formatDurationShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms shows hours as 1:02:05; 65000 ms has none and shows zero-padded minutes and
        // seconds.
        assertEquals("1:02:05", StorageUtils.formatDuration(3725000));
        assertEquals("01:05", StorageUtils.formatDuration(65000));
    }
}
