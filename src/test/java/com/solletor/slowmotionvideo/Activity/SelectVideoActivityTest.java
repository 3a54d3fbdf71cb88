/*
 * Drives SelectVideoActivity against a fake media store registered under MediaStore.AUTHORITY, so
 * the activity's content query reads two fixed videos. One test grants read-storage access first,
 * then checks the rows and that a tap records the chosen file and opens SlowMotionVideoActivity.
 * The other starts without access and checks that the list stays empty until the permission
 * callback with request code 5 reports a grant.
 */
package com.solletor.slowmotionvideo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.b.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    /** The device's media store, with two videos. */
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection and sort order and always returns the same two rows. The
         * column names come from the caller's projection, so the values line up only if the
         * activity asks for five columns in this order: id, file path, title, duration in ms,
         * size; a different column count makes addRow throw.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/beach.mp4", "beach", "65000", "2048"});
            cursor.addRow(new Object[]{2, "/sdcard/Movies/party.mp4", "party", "3725000", "4096"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds a fresh row with no recycled view and reads the text of one of its TextViews.
     */
    private static String rowText(ListView listView, int position, int id) {
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheVideosAndTapHandsThePickedOneOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectVideoActivity activity = Robolectric.setupActivity(SelectVideoActivity.class);
        ListView listView = (ListView) activity.findViewById(R.id.ListView);

        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("beach", rowText(listView, 0, R.id.tvTitle));
        // 65000 ms is 1 min 5 s and shows without hours as 01:05; 3725000 ms is 1 h 2 min 5 s, so
        // the hour part appears.
        assertEquals("01:05", rowText(listView, 0, R.id.tvDuration));
        assertEquals("party", rowText(listView, 1, R.id.tvTitle));
        assertEquals("1:02:05", rowText(listView, 1, R.id.tvDuration));

        // Clicking position 1 must record the second row's full path and its bare file name in
        // StorageUtils before the next screen starts.
        listView.performItemClick(null, 1, 1);
        assertEquals("/sdcard/Movies/party.mp4", StorageUtils.currentFile);
        assertEquals("party.mp4", StorageUtils.videoName);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlowMotionVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void asksForStorageAndLoadsOnceGranted() {
        SelectVideoActivity activity = Robolectric.setupActivity(SelectVideoActivity.class);
        ListView listView = (ListView) activity.findViewById(R.id.ListView);
        // Without the permission, startup only requests it and sets no adapter.
        assertNull(listView.getAdapter());
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListAdapter adapter = listView.getAdapter();
        assertEquals(2, adapter.getCount());
    }
}
