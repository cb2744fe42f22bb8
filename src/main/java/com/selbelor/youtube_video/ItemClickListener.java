/*
 * Callback a list row uses to report a tap or long press.
 */
package com.selbelor.youtube_video;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int pos, boolean isLongClick);
}
