/*
 * Feeds a RecyclerView menu from a list of CategoryItem. getItemViewType hands each item's own
 * view type to onCreateViewHolder, which inflates the matching layout. For ad rows,
 * onCreateViewHolder also starts a Facebook native ad request right away, unless
 * InterstitialAdManager.adsBlocked is set. When the request loads, its callback fills the row
 * through populateNativeAd. onBindViewHolder fills only types 0 and 1 and leaves ad rows as they
 * are. Row clicks are handled by MenuViewHolder.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.selbelor.ads.AdIds;
import com.selbelor.ads.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu list adapter. Each item's viewType selects the row kind: 0 is image plus text, 1 is
 * centered text, and any other value is a native ad row.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    /**
     * Log tag used by the native ad callbacks.
     */
    private final String tag = MenuAdapter.class.getSimpleName();
    /**
     * The list is kept as passed to the constructor, not copied.
     */
    private List<CategoryItem> items;

    /**
     * The layouts are inflated with a null parent, so the layout_ attributes on each layout's root
     * element are not applied.
     */
    @SuppressLint("InflateParams")
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //For an ImageView and a TextView
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.menu_image_text_item, null);
        } else if(viewType == 1) {
            //For a TextView only in the center
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.menu_text_item, null);
        } else{
            // others for facebook ads
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.menu_ad_item, null);

            // check if ads are blocked
            if(!InterstitialAdManager.adsBlocked) {
                // The ad is requested once per created holder, not per bind. A recycled ad row
                // keeps whatever ad it already loaded.
                loadNativeAd(itemView);
            }
        }

        // The view type is passed on so the holder looks up only the views that exist in that
        // layout.
        return new MenuViewHolder(itemView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's viewType is returned as it is, so it must stay 0, 1 or an ad value
        // matching onCreateViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder menuViewHolder, final int position) {
        // titleView is null for ad rows. Visibility is reset here because a recycled row may have
        // been hidden earlier for a featured item.
        if (menuViewHolder.titleView != null) {
            menuViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        if (items.get(position).getViewType() == 1) {
            menuViewHolder.titleView.setText(items.get(position).getName());
        } else if (items.get(position).getViewType() == 0) {
            //For TextView with ImageView
            menuViewHolder.iconView.setImageResource(items.get(position).getIconResId());
            // A featured item shows only its icon, with the title hidden.
            if(items.get(position).isFeatured()) {
                menuViewHolder.titleView.setVisibility(View.GONE);
            }else {
                menuViewHolder.titleView.setText(items.get(position).getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    MenuAdapter(List<CategoryItem> items) {
        this.items = items;
    }

    /**
     * load Facebook ads
     */
    private void loadNativeAd(View adUnit) {
        // testMode chooses the test placement id instead of the live one.
        String placementId = InterstitialAdManager.testMode ? AdIds.testNativePlacementId : AdIds.fbNativePlacementId;
        // Declared final so the listener can hand this same ad to populateNativeAd once it loads.
        final NativeAd nativeAd = new NativeAd(adUnit.getContext(), placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A failed load is only logged, so the row keeps the empty ad layout.
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d(tag, "Native ad is loaded and ready to be displayed!");
                // This runs asynchronously after loadAd, filling the row view that was captured
                // when the holder was created.
                populateNativeAd(nativeAd, adUnit);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d(tag, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd();

    }


    private void populateNativeAd(NativeAd nativeAd, View adUnit) {
        // Any previous registration is cleared before the views are registered again below.
        nativeAd.unregisterView();

        // Add the Facebook Ad Choices icon
        NativeAdLayout nativeAdLayout = adUnit.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(adUnit.getContext());
        // The large ad layout is inflated without attaching and then added explicitly to the
        // NativeAdLayout.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit_large, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adUnit.findViewById(R.id.ad_choices_container);
        com.facebook.ads.AdOptionsView adChoicesView = new com.facebook.ads.AdOptionsView(adUnit.getContext(), nativeAd, nativeAdLayout);
        // Clearing the container first leaves exactly one options view, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed separately below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the views for interaction
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }
}
