// Stand-in for the YouTube player's YouTubeBaseActivity (not served here; needs the YouTube app): a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
