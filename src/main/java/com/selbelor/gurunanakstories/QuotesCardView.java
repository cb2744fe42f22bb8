package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;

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

/**
 * Card shown in the quotes swipe deck. It follows the same swipe bookkeeping as the greeting card,
 * but its image is a drawable passed in rather than loaded from a URL.
 */
@Layout(R.layout.tinder_quotes_view)
class QuotesCardView {

    @View(R.id.messageProfileImageView)
    private ImageView mProfileImageView;

    @View(R.id.messageNameText)
    private Button mCardNameText;

    @View(R.id.messageMsgText)
    private Button mCardMsgText;

    VideoEntry cardModel;
    private Drawable mDrawable;
    private Context mContext;

    @SwipeView
    private android.view.View mCardView;

    QuotesCardView(Context context, VideoEntry cardModel, Drawable drawable) {
        mContext = context;
        this.cardModel = cardModel;
        this.mDrawable = drawable;
    }

    @Click(R.id.messageView)
    private void onClick() {
    }

    @Resolve
    @SuppressLint("SetTextI18n")
    private void onResolved() {
        // The thumbnail field fills the message button, as in the greeting card.
        mProfileImageView.setImageDrawable(mDrawable);
        mCardNameText.setText(cardModel.getTitle());
        mCardMsgText.setText(cardModel.getThumbnail());
    }

    @SwipeIn
    private void onSwipeIn() {
        setSwipeIndex();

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
     * When this card becomes the top card, the same drawable is set again.
     */
    @SwipeHead
    private void onSwipeHeadCard() {
        mProfileImageView.setImageDrawable(mDrawable);
    }

    @SwipeOut
    private void onSwipedOut() {
        setSwipeIndex();
    }

    /**
     * Puts this card back at the bottom, then advances the saved index, wrapping to 0 at the
     * resolver count. The key has no underscore between the language name and "MESSAGES", so it
     * differs from the greeting key format. The static swipe counter triggers an ad on every
     * multiple of InterstitialAdManager.counter; a counter of 0 would throw.
     */
    private void setSwipeIndex() {
        SceneQuotesActivity.mMessageSwipeView.addView(this);
        // get current swipe index
        int currentIndexPosition = AppUtils.getIntPref(mContext, SceneQuotesActivity.mLanguageName + "MESSAGES_SWIPE_INDEX");
        currentIndexPosition++;
        // don't go past the maximum
        if (currentIndexPosition >= SceneQuotesActivity.mMessageSwipeView.getAllResolvers().size()) {
            currentIndexPosition = 0;
        }
        // store the new value
        AppUtils.setIntPref(mContext, currentIndexPosition, SceneQuotesActivity.mLanguageName + "MESSAGES_SWIPE_INDEX");
        SceneQuotesActivity.mSwipeCounter++;
        // show ad after user swipe the limit
        if (SceneQuotesActivity.mSwipeCounter % InterstitialAdManager.counter == 0) {
            InterstitialAdManager.showAd(new AdEventListener() {
                @Override
                public void onAdEvent(AdEvent event) {

                }
            });
        }

    }

}
