/*
 * Shows one video entry as a card in a swipe deck and keeps that deck cycling. When the card is
 * bound, Glide loads the image from getVideoUrl() into the image view. The Button shows the title
 * and the text view shows getThumbnail(). A swipe in either direction re-adds the card to the
 * static SceneGreetingActivity.mGreetingSwipeView. It then advances a per-language index stored in
 * preferences and bumps the static SceneGreetingActivity.mSwipeCounter, which triggers an
 * interstitial ad on every InterstitialAdManager.counter-th swipe. SceneGreetingActivity's static
 * deck and language name must be set before any card is swiped.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeHead;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;
import com.mindorks.placeholderview.annotations.swipe.SwipeView;
import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.mmit_utilities.AppUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

@Layout(R.layout.tinder_greeting_view)
class GreetingCardView {

    @View(R.id.greetingProfileImageView)
    private ImageView mProfileImageView;

    @View(R.id.greetingNameText)
    private Button mCardNameText;

    @View(R.id.greetingMsgText)
    private TextView mCardMsgText;

    /**
     * The entry read both when the card is bound and when it becomes the head card.
     */
    VideoEntry cardModel;
    private Activity mActivity;

    /**
     * Root view of the card, injected by the swipe library and redrawn in onSwipeHeadCard.
     */
    @SwipeView
    private android.view.View mCardView;

    /**
     * The activity serves both as the Glide context and as the preferences context in
     * setSwipeCounter.
     */
    GreetingCardView(Activity context, VideoEntry cardModel) {
        mActivity = context;
        this.cardModel = cardModel;
    }

    @Click(R.id.greetingView)
    private void onClick() {
    }

    @Resolve
    @SuppressLint("SetTextI18n")
    private void onResolved() {

        // CenterCrop runs first and the rounded corners are cut afterwards, so the corners fall on
        // the cropped bitmap. The radius is 7dp converted to pixels, the margin is 0, and only the
        // top corners are rounded.
        CenterCrop centerCrop = new CenterCrop();
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(AppUtils.dpToPx(7), 0, RoundedCornersTransformation.CornerType.TOP);
        MultiTransformation combinedTransformation = new MultiTransformation<>(centerCrop, cornersTransformation);

        // The default wallpaper is shown while loading and again if the load fails.
        Glide.with(mActivity)
                .load(cardModel.getVideoUrl())
                .placeholder(R.drawable.default_wallpaper).error(R.drawable.default_wallpaper)
                .transform(new Transformation[]{combinedTransformation}).into(mProfileImageView);

        mCardMsgText.setText(cardModel.getThumbnail());
        mCardNameText.setText(cardModel.getTitle());
    }

    /**
     * Swiping in and swiping out both take the same counting path, so direction does not change
     * the index or ad logic.
     */
    @SwipeIn
    private void onSwipeIn() {
        setSwipeCounter();

    }

    @SwipeInState
    private void onSwipeInState() {
    }

    @SwipeOutState
    private void onSwipeOutState() {
    }

    @SwipeCancelState
    private void onSwipeCancelState() {
    }

    /**
     * When this card reaches the top, the image is reloaded with only the rounded-corner
     * transformation. There is no CenterCrop here, unlike in onResolved.
     */
    @SwipeHead
    private void onSwipeHeadCard() {
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(AppUtils.dpToPx(7), 0, RoundedCornersTransformation.CornerType.TOP);

        Glide.with(mActivity)
                .load(cardModel.getVideoUrl())
                .placeholder(R.drawable.default_wallpaper).error(R.drawable.default_wallpaper)
                .transform(new Transformation[]{cornersTransformation}).into(mProfileImageView);
        mCardView.invalidate();

    }

    @SwipeOut
    private void onSwipedOut() {
        setSwipeCounter();
    }

    /**
     * Puts this card back at the bottom of the deck, then advances the saved index. The index wraps
     * to 0 once it reaches the number of cards in the deck. For example, with 5 cards
     * and a stored index of 4, the new value is 0.
     */
    private void setSwipeCounter() {
        // The same instance is appended again, so the deck never runs out of cards.
        SceneGreetingActivity.mGreetingSwipeView.addView(this);
        // get current swipe index
        int currentIndexPosition = AppUtils.getIntPref(mActivity, SceneGreetingActivity.mLanguageName+"_CARD_SWIPE_INDEX");
        currentIndexPosition++;

        // The card is back in the deck here, so the index wraps at the deck's full size.
        if (currentIndexPosition >= SceneGreetingActivity.mGreetingSwipeView.getAllResolvers().size()) {
            currentIndexPosition = 0;
        }
        // store the new value
        AppUtils.setIntPref(mActivity, currentIndexPosition, SceneGreetingActivity.mLanguageName+"_CARD_SWIPE_INDEX");
        // This counter is static and shared by every card of the activity. It is not stored in
        // preferences.
        SceneGreetingActivity.mSwipeCounter++;
        // show ad after user swipe the limit
        if (SceneGreetingActivity.mSwipeCounter % InterstitialAdManager.counter == 0) {
            // The listener ignores every ad event.
            InterstitialAdManager.showAd(new AdEventListener() {
                @Override
                public void onAdEvent(AdEvent event) {

                }
            });
        }

    }

}
