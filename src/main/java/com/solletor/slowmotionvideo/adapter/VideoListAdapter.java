/*
 * Adapts a list of VideoItem to a ListView, one row per item showing its title and its duration as
 * formatted by StorageUtils.formatDuration. The list is held by reference, not copied.
 */
package com.solletor.slowmotionvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solletor.slowmotionvideo.R;
import com.solletor.slowmotionvideo.View.VideoItem;
import com.solletor.slowmotionvideo.b.StorageUtils;

import java.util.ArrayList;

/**
 * One row per video, in list order, with its title and duration.
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VideoItem> videoItems;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videoItems) {
        this.context = context;
        this.videoItems = videoItems;
    }

    @Override
    public int getCount() {
        return videoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return videoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView passes one and inflates only otherwise; both
        // text fields are set on every call, so no old values linger.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        }
        // The duration must be a numeric millisecond string, or Long.parseLong throws.
        VideoItem videoItem = videoItems.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(videoItem.getTitle());
        ((TextView) convertView.findViewById(R.id.tvDuration))
                .setText(StorageUtils.formatDuration(Long.parseLong(videoItem.getDuration())));
        return convertView;
    }
}
