// Stand-in for the video pop-up library's AdLoader (not served here): hands the video URL to a viewer.
package com.popup.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdLoader {
    public static void loadVideo(Context context, String url, boolean flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
