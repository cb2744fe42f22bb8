/*
 * Binds each VideoCard to a recycled row view: the title text, a thumbnail loaded through Glide,
 * and a featured badge shown or hidden per card. Tapping a row pauses app music and starts
 * YoutubePlayerHandler. The whole list goes to it as parallel extras, along with the tapped index.
 * The share button passes the card's watch URL to AppUtils.shareVideo. Per-row view lookups are
 * cached in a CardViewHolder stored as the view's tag.
 */
package com.selbelor.gurunanakstories;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;
import com.selbelor.youtube_video.YoutubePlayerHandler;

import java.util.ArrayList;

public class CardListAdapter extends ArrayAdapter<VideoCard> {
    private Activity activity;
    /**
     * The same list object handed to the superclass; the click handler reads it at tap time to
     * build the playlist extras.
     */
    private ArrayList<VideoCard> items;

    private int layoutResId;

    CardListAdapter(Activity act, int resLayoutId, ArrayList<VideoCard> objects) {
        super(act, resLayoutId, objects);
        activity = act;
        layoutResId = resLayoutId;
        items = objects;
    }

    @Override
    public View getView(int position, View  convertView, ViewGroup parent) {

        View mView = convertView;
        VideoCard item = getItem(position);
        final String videoTitle = item.getTitle();
        final String videoImageUrl = item.getThumbUrl();
        final String videoId = item.getVideoId();

        try {
            // Only freshly inflated rows get a new holder. A recycled convertView already carries
            // one in its tag, so the cast below depends on every row having come through this
            // branch once.
            if (mView == null) {
                LayoutInflater inflater =
                        LayoutInflater.from(activity);

                mView = inflater.inflate(layoutResId, parent, false);

                CardViewHolder viewHolder = new CardViewHolder();

                viewHolder.titleView = (TextView) mView.findViewById(R.id.cardTitle);
                viewHolder.imageView = (ImageView) mView.findViewById(R.id.cardImage);

                mView.setTag(viewHolder);
            }

            final CardViewHolder holder = (CardViewHolder) mView.getTag();

            // Both branches set visibility because a recycled row keeps the badge state of the
            // card it showed before; INVISIBLE keeps the badge's space in the layout.
            if (getItem(position).isFeatured()) {
                mView.findViewById(R.id.featuredImageView).setVisibility(View.VISIBLE);
            }
            else {
                mView.findViewById(R.id.featuredImageView).setVisibility(View.INVISIBLE);
            }

            // The default_thumb drawable covers both the loading and the failure state; the corner
            // transformation gets a radius of dpToPx(0) and a margin of 0.
            Glide
                    .with(activity)
                    .load(videoImageUrl)
                    .placeholder(R.drawable.default_thumb)
                    .error(R.drawable.default_thumb)
                    .transform(new Transformation[] { new RoundedCornersTransformation(AppUtils.dpToPx(0), 0) })
                    .into(holder.imageView);

            holder.titleView.setText(videoTitle);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("VIDEO URL", videoId);
                    Intent intent = new Intent(activity, YoutubePlayerHandler.class);

                    ArrayList<String> urls = new ArrayList<String>();
                    ArrayList<String> videoIds = new ArrayList<String>();
                    // Three parallel arrays share index i for the same card. For example, with 3
                    // cards each holds 3 entries, and scroll_position names the tapped entry in
                    // them.
                    boolean[] isFeatured = new boolean[items.size()];
                    for (int i = 0; i < items.size(); i++) {
                        urls.add(items.get(i).getThumbUrl());
                        videoIds.add(items.get(i).getVideoId());
                        isFeatured[i] = items.get(i).isFeatured();
                    }

                    MyApplication.pauseMusic();
                    intent.putExtra("video_current_id", videoId);
                    intent.putExtra("video_id", videoIds);
                    intent.putExtra("scroll_position", position);
                    intent.putExtra("video_thumb_url", urls);
                    intent.putExtra("is_featured", isFeatured);
                    intent.putExtra("is_current_feature_video", getItem(position).isFeatured());
                    intent.putExtra("language_name", SplashActivity.language);
                    intent.putExtra("category_name", MainMenuActivity.currentCategory);
                    activity.startActivity(intent);
                }
            });

            mView.findViewById(R.id.shareImageButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.shareVideo(activity, ServerUrls.youtubeWatchUrl + videoId);
                }
            });
        }
        catch (IllegalArgumentException e)
        {
            // Glide.with throws IllegalArgumentException for a destroyed activity; the row is
            // still returned, possibly without its thumbnail or listeners.
            Log.e("CardListAdapter", "getView: IllegalArgumentException: "+e.getMessage());
        }

        return mView;
    }

    private static class CardViewHolder {
        ImageView imageView;
        TextView titleView;
    }
}
