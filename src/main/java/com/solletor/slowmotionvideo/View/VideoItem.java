/*
 * Holds one video's path, title, duration and size as strings, filled in through setters by the
 * list screen.
 */
package com.solletor.slowmotionvideo.View;

/**
 * One media-store video as SelectVideoActivity reads it; the duration is in milliseconds.
 */
public class VideoItem {
    private String path;
    private String title;
    /**
     * Milliseconds as a decimal string; VideoListAdapter parses it with Long.parseLong.
     */
    private String duration;
    private String size;

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
