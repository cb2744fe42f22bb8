/*
 * Shows a swipeable deck of quote cards, each on a random asset background, where the user can set
 * a name, edit the top card's text and share the card as an image. onCreate reads the title, quote
 * list, language and an optional single quote from the intent, configures the deck and calls
 * setQuote to build the cards. A non-null single quote replaces one card's text and marks the
 * screen as opened from a notification. The name, edit and share actions all work through the
 * static deck and its card models. Back finishes after the interstitial closes and then exits the
 * process in the notification case.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.AdIds;
import com.selbelor.ads.BannerAdManager;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;
import com.selbelor.mmit_utilities.ShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SceneQuotesActivity extends AppCompatActivity {
    private LinearLayout adView;
    NativeBannerAd nativeBannerAd = null;
    /**
     * Holds the quotes passed in the intent; onCreate replaces it with the extras, and the quote
     * list dialog reuses it.
     */
    private ArrayList<String> mQuotesArray = new ArrayList<>();

    /**
     * Static deck reference that every instance shares; onCreate sets it before setQuote adds
     * cards to it.
     */
    public static SwipePlaceHolderView mMessageSwipeView;
    private AdView mGoogleBannerAdView = null;
    /**
     * Every instance shares it, and each onStart sets it back to 0.
     */
    public static int mSwipeCounter = 0;
    /**
     * Static, and overwritten by each onCreate that receives extras; it prefixes the saved
     * swipe-index key in setQuote.
     */
    public static String mLanguageName = null;
    private NativeAdLayout nativeAdLayout = null;
    /**
     * Set only in setQuote, when the intent carried a quote_data string; onBackPressed then ends
     * the process after finishing.
     */
    private boolean mIsNotificationView;
    BannerAdManager adManager = new BannerAdManager(this);

    @Override
    protected void onPause() {
        super.onPause();
        // Music pauses whenever the screen leaves the foreground and resumes in onStart.
        MyApplication.pauseMusic();
        Log.d("VIDEOSLIST", "OnPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSwipeCounter = 0;
        MyApplication.resumeMusic();
        Log.d("VIDEOSLIST:", "START");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_main);
        // Banner loading starts before the intent is read; onDestroy releases the ads.
        adManager.reloadBannerAd();

        String topTitle = null;
        String quoteMessageData = null;
        // extract data from previous activity
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topTitle = bundle.getString("title_name");
            mQuotesArray = bundle.getStringArrayList("quotes_array");
            mLanguageName = bundle.getString("language_name");
            quoteMessageData = bundle.getString("quote_data");
            // All four values are read before the bundle is cleared.
            bundle.clear();
        }

        ((TextView) findViewById(R.id.messageTopTitle)).setText(topTitle);

        mMessageSwipeView = findViewById(R.id.messageSwipeView);
        int bottomMargin = AppUtils.dpToPx(160);
        Point windowSize = AppUtils.getScreenSize(getWindowManager());
        // Three stacked cards with undo, sized to the screen width and to the screen height less
        // the pixel value AppUtils.dpToPx gives for 160; the height and width swipe distance
        // factors are 200 and 100.
        mMessageSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setIsUndoEnabled(true)
                .setHeightSwipeDistFactor(200.0F)
                .setWidthSwipeDistFactor(100.0F)
                .setSwipeDecor(new SwipeDecor()
                        .setViewWidth(windowSize.x)
                        .setViewHeight(windowSize.y - bottomMargin)
                        .setViewGravity(Gravity.TOP)
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeMaxChangeAngle(50.0F));

        // Cards are built only after the deck is configured, because setQuote adds views to it.
        setQuote(mQuotesArray, quoteMessageData);

        findViewById(R.id.messageShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeScreenshot();
            }
        });

        findViewById(R.id.messageBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs only on EAdsClosed; unlike onBackPressed, this button never ends the
                // process.
                InterstitialAdManager.showAd(new AdEventListener() {
                    @Override
                    public void onAdEvent(AdEventListener.AdEvent adEvent) {
                        if (adEvent == AdEventListener.AdEvent.EAdsClosed) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the interstitial closes, the activity finishes; when it was opened with a
        // notification quote, the whole process then exits with status 0.
        InterstitialAdManager.showAd(new AdEventListener() {
            @Override
            public void onAdEvent(AdEventListener.AdEvent adEvent) {
                if (adEvent == AdEventListener.AdEvent.EAdsClosed) {
                    finish();
                    if (mIsNotificationView) {
                        System.exit(0);
                    }
                }
            }
        });
    }

    /**
     * Called from a view click; shows the full quote list in a dialog titled "Quotes".
     */
    public void openMessagesMsgDialog(View v) {
        MessageListDialog dialog = new MessageListDialog(SceneQuotesActivity.this, mQuotesArray, "Quotes");
        dialog.show();
    }

    /**
     * Draws the messageView card into a bitmap of its current size and passes it to
     * shareBitmapFile, with the top card's edit button hidden while drawing; any Throwable is only
     * printed.
     */
    @SuppressLint("WrongConstant")
    private void takeScreenshot() {
        Bitmap bitmap;
        try {
            Toast.makeText(this, "Sharing quote...", Toast.LENGTH_SHORT).show();
            int totalHeight;
            int totalWidth;
            // create bitmap screen capture
            ImageButton editButton = mMessageSwipeView.getBuilder().getSwipePlaceHolderView().getChildAt(0).findViewById(R.id.editMessageTextButton);
            editButton.setVisibility(View.INVISIBLE);
            CardView mView = findViewById(R.id.messageView);
            totalHeight = mView.getHeight();
            totalWidth = mView.getWidth();
            bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // Draw background
            Drawable bgDrawable = mView.getBackground();
            // The background goes first, or white when there is none, and the card is drawn on
            // top.
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            // Draw views
            mView.draw(canvas);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Made visible again only after drawing, when the bitmap already holds the card
            // without the button.
            editButton.setVisibility(View.VISIBLE);
            // save captured bitmap
            shareBitmapFile(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap as screenshot.png in the external files folder, or in the internal files
     * folder when that is null, then shares the file path.
     */
    private void shareBitmapFile(Bitmap bitmap) {
        final File videosFolder = getExternalFilesDir(null);
        final File rootFolder = videosFolder != null ? videosFolder : getFilesDir();
        final File shareImgFile = new File(rootFolder + "/" + "screenshot" + ".png");
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(shareImgFile);
            // PNG is lossless, so Android ignores the quality value of 90; the fixed file name
            // means each share overwrites the last one.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareUtils.shareImage(this, shareImgFile.getAbsolutePath(), "", "Message for you");
    }

    /**
     * Called from a view click; prefills a name dialog from the first messageNameText button found
     * under the deck's root view, and on confirm applies the name to the cards.
     */
    public void showMessageGetName(View v) {
        final NameInputDialog dialog = new NameInputDialog(SceneQuotesActivity.this);
        dialog.show();
        final Button yesButton = dialog.findViewById(R.id.buttonYes);
        Button noButton = dialog.findViewById(R.id.buttonNo);
        Button _userNameBtn = mMessageSwipeView.getRootView().findViewById(R.id.messageNameText);
        EditText userInputText = dialog.findViewById(R.id.userInputText);
        userInputText.setText(_userNameBtn.getText().toString());

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText userInputText = dialog.findViewById(R.id.userInputText);
                String _userName = userInputText.getText().toString();
                if (_userName.length() != 0) {
                    // Only the first letter is upper-cased, so "amar" becomes "Amar"; an empty
                    // entry stays empty.
                    _userName = String.valueOf(_userName.charAt(0)).toUpperCase() + _userName.substring(1, _userName.length());
                }
                // Each card model gets the new title; the name is saved through AppUtils inside
                // this loop, so it is saved once per resolver and not at all when the deck has no
                // resolvers.
                for (int i = 0; i < mMessageSwipeView.getAllResolvers().size(); i++) {
                    ((QuotesCardView) mMessageSwipeView.getAllResolvers().get(i)).cardModel.setTitle(_userName);
                    AppUtils.setName(getApplicationContext(), _userName);
                }
                // change the user name on the card
                for (int index = 0; index < mMessageSwipeView.getChildCount(); index++) {
                    // Each attached card view also has its name button set directly, so the change
                    // shows at once.
                    final View card = mMessageSwipeView.getChildAt(index);
                    ((Button) card.findViewById(R.id.messageNameText)).setText(_userName);
                }
                mMessageSwipeView.invalidate();
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called from a view click; shows a dialog without a title, prefilled with the top card's
     * message text, and on OK writes the edited text back to that card's view and model.
     */
    public void setEditMessageText(View v) {
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        final View dialogView = li.inflate(R.layout.dialog_edit_msg, null, true);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SceneQuotesActivity.this);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The title feature is removed before the dialog is shown, because window features must be
        // requested before its content is set up.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);

        Button button = mMessageSwipeView.getChildAt(0).findViewById(R.id.messageMsgText);
        final EditText dialogReceiverEditText = dialogView.findViewById(R.id.editMsgEditText);
        dialogReceiverEditText.setText(button.getText());
        // Places the cursor at the end of the prefilled text.
        dialogReceiverEditText.setSelection(dialogReceiverEditText.getText().length());

        dialogView.findViewById(R.id.editMsgOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText dialogReceiverEditText = dialogView.findViewById(R.id.editMsgEditText);
                // Lengths from 10 to 400 characters are accepted: 9 or 401 shows a toast and keeps
                // the dialog open, while 10 or 400 is applied.
                if (dialogReceiverEditText != null && dialogReceiverEditText.getText().length() < 10) {
                    Toast.makeText(SceneQuotesActivity.this, "Invalid message length!", Toast.LENGTH_SHORT).show();
                } else if (dialogReceiverEditText != null && dialogReceiverEditText.getText().length() > 400) {
                    Toast.makeText(SceneQuotesActivity.this, "Invalid message length!", Toast.LENGTH_SHORT).show();
                } else {
                    Button button = mMessageSwipeView.getChildAt(0).findViewById(R.id.messageMsgText);
                    assert dialogReceiverEditText != null;
                    // The visible button of child 0 and the model of resolver 0 both get the text;
                    // the model's thumbnail field holds the quote text, as setQuote sets it.
                    button.setText(dialogReceiverEditText.getText());
                    ((QuotesCardView) mMessageSwipeView.getAllResolvers().get(0)).cardModel.setThumbnail(dialogReceiverEditText.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });

        dialogView.findViewById(R.id.editMsgCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

        // Attached after show; it dismisses the dialog on back and returns false, so the key event
        // is not marked as handled.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * populates the messages into swipe view
     */
    private void setQuote(ArrayList<String> quotes, String notificationQuote) {
        // Each quote becomes a VideoEntry whose thumbnail holds the quote text, whose title is the
        // saved user name and whose URL is empty; exceptions are caught and dropped without
        // logging.
        try {
            ArrayList<VideoEntry> entries = new ArrayList<>();
            for (int i = 0; i < quotes.size(); i++) {
                VideoEntry entry = new VideoEntry();
                entry.setPosition(i);
                entry.setVideoUrl("");
                entry.setTitle(AppUtils.getName(getApplicationContext()));
                entry.setThumbnail(quotes.get(i));
                entries.add(entry);
            }

            // The key is the language name plus "MESSAGES_SWIPE_INDEX"; with 5 quotes a saved 6 is
            // reset to 0, while a saved 5 goes to AppUtils.rotateList unchanged.
            int position = AppUtils.getIntPref(getApplicationContext(), mLanguageName + "MESSAGES_SWIPE_INDEX");
            if (position > quotes.size()) {
                position = 0;
            }
            final ArrayList<VideoEntry> rotatedEntries = AppUtils.rotateList(entries, position);

            for (int i = 0; i < rotatedEntries.size(); i++) {
                // Each card gets its own background from a separate loadRandomBackground call.
                mMessageSwipeView.addView(new QuotesCardView(getApplicationContext(), rotatedEntries.get(i), loadRandomBackground()));
            }
            // A notification quote is written onto the first messageMsgText view found in the
            // deck, and it marks the screen so that back ends the process.
            if (notificationQuote != null) {
                mIsNotificationView = true;
                Button notificationQuoteBtn = mMessageSwipeView.findViewById(R.id.messageMsgText);
                notificationQuoteBtn.setText(notificationQuote);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the guru_back asset numbered by AppUtils.randomInt(1,6) and decodes it; it returns
     * null when the asset cannot be opened, and try-with-resources closes the stream.
     */
    Drawable loadRandomBackground() {
        Drawable drawable = null;
        try (InputStream ims = getAssets().open("guru_back_" + AppUtils.randomInt(1,6) + ".jpg")) {
            drawable = Drawable.createFromStream(ims, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner manager's ads when the activity is destroyed.
        adManager.destroyAds();
    }

    /**
     * Creates a native banner ad with the AdIds.fbInterstitialId1 id and attaches a listener whose
     * only non-empty callback hides nativeAdLayout on error, when that layout is set; then it
     * starts loading.
     */
    private void LoadFbNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, AdIds.fbInterstitialId1);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // hide the facebook ad if it failed to load
                if(nativeAdLayout != null)
                    nativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) { }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) { }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) { }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) { }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }
}
