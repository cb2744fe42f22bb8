/*
 * Gathers the fixed web addresses the app uses for video thumbnails and watch links, XML content
 * lists, channel pages, greetings messages and the ads visibility check. All are static, and only
 * adsVisibilityUrl is public.
 */
package com.selbelor.gurunanakstories;

import com.selbelor.mmit_utilities.AppUtils;

public class ServerUrls {

    static String youtubeThumbnailUrl = "https://img.youtube.com/vi/#/mqdefault.jpg";
    /**
     * A video id appended to this prefix forms the watch link.
     */
    static String youtubeWatchUrl = "https://www.youtube.com/watch?v=";
    static String youtubeIdsUrl = "http://content-server.example/Projects_YouTube/#/youtube_ids_#.xml";
    static String featuredUrl = "http://content-server.example/Projects_YouTube/#/featured_#.xml";
    /**
     * Built once, when the class is first used, from the app's package name and version code.
     */
    public static String adsVisibilityUrl = "http://content-server.example/admin/status_files/get_ads_visibility_status.php?urlversion=1&p=" + AppUtils.getAppPackage() + "&v=" + AppUtils.getVersionCode() + "&xml=1";
    static String youtubeChannelUrl = "https://www.youtube.com/channel/UCexampleChannel0000000001";
    static String youtubeChannelUrl2 = "https://www.youtube.com/channel/UCexampleChannel0000000002";
    // greetings
    static String morningMessagesUrl = "http://content-server.example/projects_greetings/guru_nanak/#/gmorning/morning_messages/morning_messages_msgs.xml";
}
