/*
 * Shows a swipeable deck of greeting image cards, lets the user stamp a name on them and share the
 * top card as an image. onCreate reads the title, folder and language from the intent and fills
 * the @ placeholder of the URL template. It then builds the swipe view and downloads an XML list
 * whose image ids refreshCards turns into cards. A name entered in showMessageGetName is saved
 * through AppUtils and pushed into every card model and every attached card view. Sharing draws
 * the greetingView card into a bitmap, writes a PNG and passes its path to ShareUtils; leaving
 * waits for the interstitial to report it closed.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.BannerAdManager;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;
import com.selbelor.mmit_utilities.ShareUtils;
import com.selbelor.mmit_utilities.TextCallback;
import com.selbelor.mmit_utilities.TextDownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SceneGreetingActivity extends AppCompatActivity {
    private LinearLayout adView;
    /**
     * Static, so every instance shares it; onStart sets it back to 0 each time the screen becomes
     * visible.
     */
    public static int mSwipeCounter = 0;
    private NativeBannerAd nativeBannerAd = null;
    /**
     * Static reference to the deck, assigned in initSwipeView; refreshCards and showMessageGetName
     * both work on it, so initSwipeView must run before the download result arrives.
     */
    public static SwipePlaceHolderView mGreetingSwipeView;
    private String mTitle = "";
    private String mFolderName;
    /**
     * Static, and overwritten by each onCreate that receives extras; it fills the URL template and
     * prefixes the saved swipe-index key in refreshCards.
     */
    public static String mLanguageName;
    /**
     * URL template with two placeholders: @ is replaced once in onCreate by the language name,
     * while # is replaced by the folder name each time a URL is built, so this field keeps the #
     * form.
     */
    private String mImageXMLUrl = "http://greetings.example/projects_greetings/guru_nanak/@/gmorning/#/";

    private NativeAdLayout nativeAdLayout = null;
    /**
     * Created during field initialisation with this activity, before onCreate runs; onCreate
     * reloads its banner and onDestroy releases its ads.
     */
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

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_main);

        // extract data from previous activity
        Bundle bundle = getIntent().getExtras();
        // Without extras the title stays empty, the folder and language stay unset, and the
        // template keeps its @ placeholder.
        if (bundle != null) {
            mTitle = bundle.getString("title_name");
            mFolderName = bundle.getString("image_folder_name");
            mLanguageName = bundle.getString("language_name");
            // Done once here, so later # replacements work on a URL that already names the
            // language.
            mImageXMLUrl = mImageXMLUrl.replace("@", mLanguageName);
        }
        ((TextView) findViewById(R.id.greetingTopTitle)).setText(mTitle);

        // register events
        registerEvents();

        //banner ad initialization;
        adManager.reloadBannerAd();
        // The swipe view is configured before the download starts because the download callback
        // adds cards to it.
        initSwipeView();

        loadXMLOfWallpapers();

    }

    private void registerEvents() {
        findViewById(R.id.greetingShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeScreenshot();
            }
        });

        findViewById(R.id.greetingBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish is called only when the interstitial reports EAdsClosed; other events
                // leave the screen open.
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

    /**
     * Shows a blocking progress dialog, downloads the image list for the current folder, and
     * builds cards from it when the text arrives.
     */
    private void loadXMLOfWallpapers() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Loading...");
        // Touches outside the dialog do not dismiss it; only the download callback closes it.
        progress.setCanceledOnTouchOutside(false);
        progress.setIndeterminate(false);
        progress.show();
        TextDownloadTask downloadTextTask = new TextDownloadTask(this, new TextCallback() {
            @Override
            public void onTextReceived(String result) {
                progress.cancel();
                // The XML is split on the imageid tag, giving one image id per entry in document
                // order.
                ArrayList<String> mList = AppUtils.splitByTag("imageid", result);
                refreshCards(mList);
            }
        });
        // For folder "diwali" the # in the template becomes "diwali" and "diwali_images.xml" is
        // appended, so the list is fetched from inside the folder it describes.
        String fileUrl = (mImageXMLUrl.replace("#", mFolderName)) + mFolderName + "_images.xml";
        downloadTextTask.execute(fileUrl);
    }

    private void initSwipeView() {
        mGreetingSwipeView = findViewById(R.id.greetingSwipeView);
        // Card height is the screen height minus the pixel value AppUtils.dpToPx gives for 160; if
        // that value is 480 on a 1920-pixel-tall screen, cards are 1440 pixels tall.
        int bottomMargin = AppUtils.dpToPx(160);
        Point windowSize = AppUtils.getScreenSize(getWindowManager());
        // Three cards are stacked at once and undo is allowed; the height and width distance
        // factors are 10 and 5.
        mGreetingSwipeView.getBuilder()
                .setDisplayViewCount(3)
                .setIsUndoEnabled(true)
                .setHeightSwipeDistFactor(10.0F)
                .setWidthSwipeDistFactor(5.0F)
                .setSwipeDecor(new SwipeDecor()
                        .setViewWidth(windowSize.x)
                        .setViewHeight(windowSize.y - bottomMargin)
                        .setViewGravity(Gravity.TOP)
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeMaxChangeAngle(50.0F));
    }

    @Override
    public void onBackPressed() {
        // Behaves like the on-screen back button: the activity finishes only after the
        // interstitial sends EAdsClosed.
        InterstitialAdManager.showAd(new AdEventListener() {
            @Override
            public void onAdEvent(AdEventListener.AdEvent adEvent) {
                if (adEvent == AdEventListener.AdEvent.EAdsClosed) {
                    finish();
                }
            }
        });
    }

    /**
     * Called from a view click; prefills a name dialog with the text of the first greetingNameText
     * button found under the deck's root view.
     */
    public void showMessageGetName(View v) {
        final NameInputDialog dialog = new NameInputDialog(SceneGreetingActivity.this);
        dialog.show();

        final Button yesButton = dialog.findViewById(R.id.buttonYes);
        Button noButton = dialog.findViewById(R.id.buttonNo);
        Button _userNameBtn = mGreetingSwipeView.getRootView().findViewById(R.id.greetingNameText);
        EditText userInputText = dialog.findViewById(R.id.userInputText);
        userInputText.setText(_userNameBtn.getText().toString());

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText userInputText = dialog.findViewById(R.id.userInputText);
                String _userName = userInputText.getText().toString();
                if (_userName.length() != 0) {
                    // Only the first character is upper-cased, so "amar singh" becomes "Amar
                    // singh"; an empty entry stays empty and is still saved.
                    _userName = String.valueOf(_userName.charAt(0)).toUpperCase() + _userName.substring(1, _userName.length());
                }
                // Persisted so that cards built later by refreshCards pick the name up through
                // AppUtils.getName.
                AppUtils.setName(getApplicationContext(), _userName);
                // Each resolver's card model gets the new title, so cards rebuilt from those
                // models show the name.
                for (int i = 0; i < mGreetingSwipeView.getAllResolvers().size(); i++) {
                    Log.d("", _userName + "   " + i);
                    ((GreetingCardView) mGreetingSwipeView.getAllResolvers().get(i)).cardModel.setTitle(_userName);
                }
                // change the user name on the card
                for (int index = 0; index < mGreetingSwipeView.getChildCount(); index++) {
                    // Each card view that is currently attached also has its name button set
                    // directly, so the change shows at once.
                    final View card = mGreetingSwipeView.getChildAt(index);
                    ((Button) card.findViewById(R.id.greetingNameText)).setText(_userName);
                }
                mGreetingSwipeView.invalidate();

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
     * Draws the greetingView card into an ARGB_8888 bitmap the size of its current layout and
     * hands it to shareBitmapFile; any Throwable, such as a failed bitmap allocation or a
     * zero-sized view, is only printed.
     */
    @SuppressLint("WrongConstant")
    private void takeScreenshot() {
        Bitmap bitmap;
        try {
            int totalHeight;
            int totalWidth;
            // create bitmap screen capture
            CardView mView = findViewById(R.id.greetingView);
            totalHeight = mView.getHeight();
            totalWidth = mView.getWidth();
            bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Draw background
            Drawable bgDrawable = mView.getBackground();
            if (bgDrawable != null) {
                // The background is painted first, or white when there is none, so the card's own
                // drawing lands on an opaque base.
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            // Draw views
            mView.draw(canvas);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // save captured bitmap
            shareBitmapFile(bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to screenshot.png in the app's external files folder, or in the internal
     * files folder when that is null, then shares the file's absolute path.
     */
    private void shareBitmapFile(Bitmap bitmap) {
        final File videosFolder = getExternalFilesDir(null);
        final File rootFolder = videosFolder != null ? videosFolder : getFilesDir();
        // The name is fixed, so every share overwrites the previous file.
        final File shareImgFile = new File(rootFolder + "/" + "screenshot" + ".png");
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(shareImgFile);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareUtils.shareImage(this, shareImgFile.getAbsolutePath(), "", "Message for you");
    }


    /**
     * Builds one card per image id, in the order AppUtils.rotateList returns for the saved swipe
     * index of the current language.
     */
    private void refreshCards(ArrayList<String> mMessagesArray) {
        try {
            // The key is the language name plus "_CARD_SWIPE_INDEX", so each language keeps its
            // own position.
            int position = AppUtils.getIntPref(getApplicationContext(), mLanguageName + "_CARD_SWIPE_INDEX");
            ArrayList<VideoEntry> entries = new ArrayList<>();
            for (int i = 0; i < mMessagesArray.size(); i++) {
                // VideoEntry serves as the card model: the URL field holds the image address, the
                // title holds the saved user name and the thumbnail is empty.
                VideoEntry entry = new VideoEntry();
                entry.setPosition(i);
                entry.setVideoUrl((mImageXMLUrl.replace("#", mFolderName)) + mMessagesArray.get(i) + ".png");
                entry.setTitle(AppUtils.getName(getApplicationContext()));
                entry.setThumbnail("");
                entries.add(entry);
            }

            // An index past the end is reset, so with 5 images a saved 5 becomes 0 while a saved 4
            // is kept.
            position = position >= mMessagesArray.size() ? 0 : position;
            final ArrayList<VideoEntry> rotatedEntries = AppUtils.rotateList(entries, position);

            for (int i = 0; i < rotatedEntries.size(); i++) {
                // Cards are added in the rotated order; an exception here is only printed, and any
                // cards added before it stay in the deck.
                mGreetingSwipeView.addView(new GreetingCardView(this, rotatedEntries.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ads held by the banner manager when the activity is destroyed.
        adManager.destroyAds();
    }
}
