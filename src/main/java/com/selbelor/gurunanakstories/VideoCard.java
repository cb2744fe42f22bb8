/*
 * Immutable value for one video row, read by CardListAdapter: thumbnail URL, title, video id and
 * featured flag, all set once in the package-private constructor.
 */
package com.selbelor.gurunanakstories;

public class VideoCard {
    private String thumbUrl;
    private String title;
    private String videoId;
    private boolean featured;

    VideoCard(String url, String text, String vid, boolean feature){
        thumbUrl=url;
        title=text;
        videoId=vid;
        featured = feature;
    }

    boolean isFeatured() {
        return featured;
    }

    String getThumbUrl() {
        return thumbUrl;
    }

    String getTitle() {
        return title;
    }

    String getVideoId() {
        return videoId;
    }
}
