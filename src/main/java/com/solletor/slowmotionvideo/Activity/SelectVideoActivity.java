/*
 * Lists the device's videos from the media store and opens the slow-motion screen for the one
 * tapped. loadVideos fills the shared cursor and builds one list item per row, in cursor order. It
 * runs either straight from onCreate or from the permission callback. onItemClick relies on that
 * order: it reads the path back from the cursor and stores it in StorageUtils before starting the
 * next screen.
 */
package com.solletor.slowmotionvideo.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.View.VideoItem;
import com.solletor.slowmotionvideo.adapter.VideoListAdapter;
import com.solletor.slowmotionvideo.b.StorageUtils;

import java.util.ArrayList;

public class SelectVideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Set by loadVideos and read again by onItemClick, so it must stay open and unchanged while
     * the list is shown; it stays null if videos never load.
     */
    Cursor cursor;
    ListView listView;
    ImageView backButton;


    /**
     * Below API 23 the install-time grant is enough, so videos load at once; otherwise a missing
     * grant triggers a request with code 5, and onRequestPermissionsResult loads them once granted.
     */
    private void checkPermissionAndLoad() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)
            {
                loadVideos();
            }else if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},5);
            }
        }else{
            loadVideos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 is handled; an empty grantResults (a cancelled request) or a denial
        // leaves the list with no adapter, so it shows nothing.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    public void initListView(){

        listView = (ListView) findViewById(R.id.ListView);
    }


    public void loadVideos(){
        String[] videoColumn = {MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.SIZE};
        // Null selection, arguments and sort order return every external video row in the
        // provider's default order, which becomes the list order.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,videoColumn,null,null,null);
        ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
        // moveToFirst is false for an empty result, so the loop is skipped and the adapter gets an
        // empty list.
        if(cursor.moveToFirst()){
            do{
                VideoItem videoItem = new VideoItem();
                videoItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videoItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                videoItem.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoItem.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                videoItems.add(videoItem);
            } while (cursor.moveToNext());
        }
        VideoListAdapter videoListAdapter = new VideoListAdapter(this,videoItems);
        listView.setAdapter(videoListAdapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initListView();
        // initListView must run first, because loadVideos, reached from here when permission is
        // already held, sets the adapter on listView.
        checkPermissionAndLoad();
        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the cursor directly, which works because loadVideos added
        // one item per row in cursor order; an out-of-range position makes moveToPosition return
        // false and the click is ignored.
        if(cursor.moveToPosition(position)){
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            String file = cursor.getString(columnIndex);
            // Keeps the text after the last slash, e.g. /storage/DCIM/clip.mp4 gives clip.mp4;
            // with no slash, lastIndexOf gives -1, so the whole path is kept.
            StorageUtils.videoName = file.substring(file.lastIndexOf("/")+1);
            Bundle bundle = new Bundle();
            StorageUtils.currentFile = file;
            Intent intent = new Intent(SelectVideoActivity.this,SlowMotionVideoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
