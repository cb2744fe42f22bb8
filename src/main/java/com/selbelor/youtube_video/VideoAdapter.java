/*
 * Binds a list of video thumbnails from three parallel collections indexed by row position:
 * thumbnail URLs, video ids and featured flags. Each bound row loads its thumbnail with Glide and
 * gets a fresh listener. On a plain tap, that listener asks the static player in
 * YoutubePlayerHandler to play the row's video and records the id and featured flag in that
 * activity's static fields. Long presses reach the listener but change nothing.
 */
package com.selbelor.youtube_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.selbelor.gurunanakstories.R;
import com.selbelor.gurunanakstories.SplashActivity;
import com.selbelor.mmit_utilities.AppUtils;

import java.util.ArrayList;

/**
 * Adapter for the thumbnail RecyclerView.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private ArrayList<String> videoIds;
    private Context context;
    private ArrayList<String> thumbUrls;
    /**
     * Flags run parallel to the id and URL lists; a true entry shows the featured badge and is
     * copied to YoutubePlayerHandler.isFeatureVideo on tap.
     */
    private boolean[] featured;

    /**
     * Keeps references to the caller's collections rather than building new ones.
     */
    VideoAdapter(Context ctx, ArrayList<String> videoIds, ArrayList<String> thumbUrls, boolean[] featured) {
        this.videoIds = videoIds;
        context = ctx;
        this.thumbUrls = thumbUrls;
        this.featured = featured;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.youtube_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Both branches are needed because holders are recycled. INVISIBLE rather than GONE keeps
        // the badge's space, so featured and plain rows lay out alike.
        if (featured[position]) {
            holder.featuredSignView.setVisibility(View.VISIBLE);
        } else {
            holder.featuredSignView.setVisibility(View.INVISIBLE);
        }
        // The default thumbnail shows while loading and when loading fails.
        Glide.with(context)
                .load(thumbUrls.get(position))
                .placeholder(R.drawable.default_thumb)
                .error(R.drawable.default_thumb)
                .transform(new Transformation[]{new RoundedCornersTransformation(AppUtils.dpToPx(0), 0)})
                .into(holder.thumbnailView);

        // Setting a listener on each bind replaces the one left by the holder's previous row. It
        // reads the position captured at bind time, not the pos argument.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, boolean isLongClick) {
                // Long presses and taps before the player exists do nothing. The purchase check
                // picks between the player's b and a calls for the same id.
                if (!isLongClick && YoutubePlayerHandler.player != null) {
                    if (SplashActivity.isPurchased())
                        YoutubePlayerHandler.player.b(videoIds.get(position));
                    else
                        YoutubePlayerHandler.player.a(videoIds.get(position));
                    // These statics feed onVideoStarted, which decides how to store the playing
                    // video.
                    YoutubePlayerHandler.currentVideoId = videoIds.get(position);
                    YoutubePlayerHandler.isFeatureVideo = featured[position];
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the URL list, so the id list and featured array must be at least as
        // long.
        return thumbUrls.size();
    }

    /**
     * Holds the thumbnail and badge views and forwards taps and long presses on the whole row to
     * the listener the adapter sets.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView thumbnailView;
        ImageView featuredSignView;
        private ItemClickListener clickListener;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_thumbnail);
            featuredSignView = itemView.findViewById(R.id.featuredImageSignImage);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 during layout changes; the adapter's listener ignores
            // pos anyway.
            clickListener.onItemClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }

}
