/*
 * Mutable holder for one video's title, URL, list position and thumbnail, filled field by field
 * through setters. Every field stays null until set, including position, which is a boxed Integer.
 */
package com.selbelor.gurunanakstories;

public class VideoEntry {
    private String title;
    private String videoUrl;
    private Integer position;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String getVideoUrl() {
        return videoUrl;
    }

    void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    void setPosition(Integer position) {
        this.position = position;
    }

    String getThumbnail() {
        return thumbnail;
    }

    void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
