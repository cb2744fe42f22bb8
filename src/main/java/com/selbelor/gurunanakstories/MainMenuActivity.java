/*
 * Runs the app's main menu: a two-column grid of categories whose layout, labels and icons depend
 * on the shared language setting, plus a side drawer, a language button and a sound button.
 * onCreate takes XML content and a notified quote from the launch extras and keeps them in static
 * fields. reloadContent refills those fields from downloaded files or bundled assets when the
 * language changes, and openCategory reads them when it builds the intent for a tapped category.
 * Most navigation, including opening a category, switching language and leaving the app, first
 * shows an interstitial and acts only once that ad reports it was closed. The screen also drives
 * the daily quote notification, the promo-code dialog, the rate dialog and the update dialog.
 */
package com.selbelor.gurunanakstories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.g;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.evronex.alarmservices.NotificationScheduler;
import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.BannerAdListener;
import com.selbelor.ads.BannerAdManager;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.calculators.BMICalcActivity;
import com.selbelor.calculators.HeightCalcActivity;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;
import com.selbelor.mmit_utilities.TextCallback;
import com.selbelor.mmit_utilities.TextDownloadTask;
import com.popup.video.AdLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Set to the category's display name each time a video list is opened from openCategory.
     */
    public static String currentCategory = null;
    /**
     * Static, so showRateDialogIfDue does its check at most once per process, even when the
     * activity is recreated.
     */
    public static boolean rateDialogShown = false;
    /**
     * Static flag that tells onResume whether it is the first resume in this process, which starts
     * the music loop, or a later one, which only resumes it.
     */
    public static boolean resumed = false;

    /**
     * Filled from the launch extras in onCreate or by reloadContent, and passed on as "xml_data"
     * to every video list that openCategory starts.
     */
    private static String videoIdsXml;
    private static String featuredXml;
    /**
     * Assigned in onCreate, so loadQuotes and reloadContent depend on onCreate having run at least
     * once in this process.
     */
    private static File xmlDir;
    /**
     * Comes from the "notification_quote" extra. It stays null unless a launch supplied it, and is
     * forwarded as "quote_data" to the quotes screen.
     */
    private static String quoteNotificationText = null;

    private RecyclerView recyclerView;
    private ImageButton languageButton;
    private ImageButton soundButton;

    // Facebook ad
    NativeBannerAd interstitialAd = null;

    private AdView adView = null;
    private NativeAdLayout nativeAdLayout = null;

    /**
     * Created in the constructor, so the banner manager is bound to this activity before onCreate
     * runs.
     */
    BannerAdManager adsHelper;

    static String getVideoIdsXml() {
        return videoIdsXml;
    }

    /**
     * Any language other than "hindi" falls back to the English quotes. The downloaded copy in
     * xmlDir is tried first, and the bundled asset is read only when the file read returns null.
     * The XML is then split into one entry per "msg" tag.
     */
    public static ArrayList<String> loadQuotes(Context context, String language)
    {
        String xml;
        if (language.equals("hindi")) {
            xml = AppUtils.readFileText(xmlDir, "hindi_quotes.xml");
        } else {
            xml = AppUtils.readFileText(xmlDir, "english_quotes.xml");
        }
        if (xml == null) {
            if (language.equals("hindi")) {
                xml = AppUtils.readAssetText(context, "hindi_quotes.xml");
            } else {
                xml = AppUtils.readAssetText(context, "english_quotes.xml");
            }
        }

        return AppUtils.splitByTag("msg",xml);
    }

    /**
     * The banner helper is built here rather than in onCreate, so it exists as soon as the
     * activity object does.
     */
    public MainMenuActivity() {
        adsHelper = new BannerAdManager(this);
    }

    /**
     * Sends the code to the server and sorts the reply by its shape, and the first matching rule
     * wins. A reply of at most 3 characters containing "3" marks the app as purchased. A reply of
     * at most 70 characters containing "#" means an invalid code. Any other reply shows a retry
     * message. For example, "3" registers the app, and "#3" also registers it because it passes
     * the first test.
     */
    public void registerPromoCode(String p)
    {

        new TextDownloadTask(this, new TextCallback() {
            @Override
            public void onTextReceived(String reply) {
                if(reply.length() <= 3 && reply.contains("3"))
                {
                    // Mark product as purchased
                    SplashActivity.markPurchased();
                    // promo code is valid and app is registered
                    Toast.makeText(MainMenuActivity.this,"Your app is registered. Please restart to reset Ads Free app.", Toast.LENGTH_LONG).show();
                }
                else if(reply.length() <= 70 && reply.contains("#"))
                {
                    // promo code is invalid
                    Toast.makeText(MainMenuActivity.this,"Your promo code is invalid. Please contact stories.example through your Patreon account.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // something is wrong try later
                    Toast.makeText(MainMenuActivity.this,"Something went wrong. Please try later.", Toast.LENGTH_LONG).show();
                }
            }
        }).execute("http://www.appmaker.example/admin/get_ads_visibility_status.php?urlversion=1&p=" + p + "&v=901&xml=1");

    }

    /**
     * The "ispromoshown" preference gates this dialog. On the first call it always shows and sets
     * the flag. Later calls with always=false return without showing anything. Calls with
     * always=true, from the drawer, show it again and first add a toast when the app is already
     * purchased.
     */
    public void showPromoDialog(boolean always)
    {
        if(AppUtils.getIntPrefWithDefault(this,0,"ispromoshown") == 1)
        {
            // if user want to refresh the promo, allow to register, otherwise return
            if (SplashActivity.isPurchased() && always) {
                Toast.makeText(this, "You are already registered.", Toast.LENGTH_LONG).show();
            } else if (!always) {return;}

        }

        // The flag is set before the dialog appears, so the automatic prompt from onCreate is not
        // repeated even if the user cancels.
        AppUtils.setIntPref(this,1,"ispromoshown");

        // get inputdialog view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.inputdialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set inputdialog view to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        // Looked up in the inflated layout and captured as final, so the OK listener can read the
        // text the user typed.
        final EditText promoInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {


                                // The text is sent as typed. Nothing checks for empty input here.
                                registerPromoCode(promoInput.getText().toString());
                            }
                        })
                .setNegativeButton("I don't have",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Because the dialog is not cancelable, these two buttons are the
                                // only ways to close it.
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * The category number is the grid position built by setupGrid. The excluded numbers in each
     * language branch are the full-width header rows from the span lookup, so tapping one does
     * nothing. The target screen is chosen only after the interstitial reports EAdsClosed. If the
     * language is neither "hindi" nor "english", no branch runs.
     */
    public static void openCategory(Context context, int category) {

        InterstitialAdManager.showAd(new AdEventListener()
        {
            @Override
            public void onAdEvent(AdEvent event)
            {
                // Any other ad event is ignored, so navigation waits for the close event.
                if (event != AdEvent.EAdsClosed) return;
                if(SplashActivity.language.equals("hindi"))
                {
                    // These are the Hindi header positions 0, 5, 6, 11, 20 and 23, which match the
                    // two-span rows in setupGrid.
                    if(category != 0 && category != 5 && category != 6 && category != 11 && category != 20 && category != 23)
                    {
                        if (category == 4)
                        {
                            // Category 4 opens its videos, as in English
                            Intent intent = new Intent(context, VideosListActivity.class);
                            currentCategory = CategoryLookup.getName(4);
                            String lowerName = CategoryLookup.getName(4).toLowerCase();
                            // Turns the name into sentence case, for example "KIDS STORIES"
                            // becomes "Kids stories". The name must not be empty, because
                            // substring(0, 1) needs at least one character.
                            String titleName = lowerName.substring(0, 1).toUpperCase() + lowerName.substring(1);

                            intent.putExtra("item_tag_name", CategoryLookup.getAnalyticsKey(4));
                            intent.putExtra("item_title_name", titleName);
                            // The static XML is read when the ad closes, so a language switch that
                            // ran reloadContent earlier is already reflected here.
                            intent.putExtra("xml_data", getVideoIdsXml());
                            intent.putExtra("featured_xml_data", featuredXml);
                            if(category == 4) {
                                intent.putExtra("background_sound_state", true);
                            } else {
                                intent.putExtra("background_sound_state", false);
                            }

                            context.startActivity(intent);
                        }
                        else if(category == 2 || category == 3)
                        {
                            Intent intent;

                            if (category == 2) {
                                intent = new Intent(context, SceneQuotesActivity.class);
                                intent.putExtra("title_name", CategoryLookup.getName(category));
                                // The quotes are reloaded on every open for the language that is
                                // current at that moment.
                                intent.putExtra("quotes_array", loadQuotes(context, SplashActivity.language));
                                intent.putExtra("language_name", SplashActivity.language);
                                // This value stays null unless the activity was started with a
                                // notified quote.
                                intent.putExtra("quote_data", quoteNotificationText);
                            } else {
                                intent = new Intent(context, WallpaperActivity.class);
                            }

                            context.startActivity(intent);
                        }
                        else if (category == 1)
                        {
                            // Morning greetings
                            Intent intent = new Intent(context, SceneGreetingActivity.class);
                            intent.putExtra("image_folder_name", "morning_wallpaper");
                            intent.putExtra("title_name", CategoryLookup.getName(category));
                            intent.putExtra("language_name", SplashActivity.language);
                            context.startActivity(intent);
                        }
                        else if (category == 21)
                        {
                            Intent i = new Intent(context,BMICalcActivity.class);
                            context.startActivity(i);
                        }
                        else if (category == 22)
                        {
                            Intent i = new Intent(context,HeightCalcActivity.class);
                            context.startActivity(i);
                        }
                        else
                        {
                            // Hindi items use getName and getAnalyticsKey, while the English
                            // branch below uses getDisplayName and getTag for the same extras.
                            Intent intent = new Intent(context, VideosListActivity.class);
                            currentCategory = CategoryLookup.getName(category);
                            String lowerName = CategoryLookup.getName(category).toLowerCase();
                            String titleName = lowerName.substring(0, 1).toUpperCase() + lowerName.substring(1);

                            // Setup YouTube parameters
                            intent.putExtra("item_tag_name", CategoryLookup.getAnalyticsKey(category));
                            intent.putExtra("item_title_name", titleName);
                            intent.putExtra("xml_data", getVideoIdsXml());
                            intent.putExtra("featured_xml_data", featuredXml);
                            // In the Hindi video branch only category 8 starts with background
                            // sound, and category 4 above also turns it on.
                            if(category == 8) {
                                intent.putExtra("background_sound_state", true);
                            } else {
                                intent.putExtra("background_sound_state", false);
                            }

                            context.startActivity(intent);
                        }
                    }
                }
                else if(SplashActivity.language.equals("english"))
                {
                    // These are the English header positions, which match the two-span rows in
                    // setupGrid.
                    if(category != 0 && category != 5 && category != 6 && category != 9 && category != 14 && category != 17)
                    {
                        if(category == 2 || category == 3 || category == 1)
                        {
                            Intent intent;

                            if (category == 1) {
                                // Morning greetings
                                intent = new Intent(context, SceneGreetingActivity.class);
                                intent.putExtra("image_folder_name", "morning_wallpaper");
                                intent.putExtra("title_name", CategoryLookup.getDisplayName(category));
                                intent.putExtra("language_name", SplashActivity.language);
                            } else if (category == 2) {
                                intent = new Intent(context, SceneQuotesActivity.class);
                                intent.putExtra("title_name", CategoryLookup.getDisplayName(category));
                                intent.putExtra("quotes_array", loadQuotes(context, SplashActivity.language));
                                intent.putExtra("language_name", SplashActivity.language);
                                intent.putExtra("quote_data", quoteNotificationText);
                            } else {
                                intent = new Intent(context, WallpaperActivity.class);
                            }

                            context.startActivity(intent);
                        }
                        else if (category == 15)
                        {
                            Intent i = new Intent(context,BMICalcActivity.class);
                            context.startActivity(i);
                        }
                        else if (category == 16)
                        {
                            Intent i = new Intent(context,HeightCalcActivity.class);
                            context.startActivity(i);
                        }
                        else
                        {
                            Intent intent = new Intent(context, VideosListActivity.class);
                            currentCategory = CategoryLookup.getDisplayName(category);
                            String lowerName = CategoryLookup.getDisplayName(category).toLowerCase();
                            String titleName = lowerName.substring(0, 1).toUpperCase() + lowerName.substring(1);


                            intent.putExtra("item_tag_name", CategoryLookup.getTag(category));
                            intent.putExtra("item_title_name", titleName);
                            intent.putExtra("xml_data", getVideoIdsXml());
                            intent.putExtra("featured_xml_data", featuredXml);
                            // In English both 4 and 8 go to the video list with background sound
                            // on.
                            if(category == 4 || category == 8) {
                                intent.putExtra("background_sound_state", true);
                            } else {
                                intent.putExtra("background_sound_state", false);
                            }

                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }


    /**
     * Picks the quote at a stored index and schedules it, then saves the index and the quote. The
     * index moves forward only when updateIndex is true, and it wraps to 0 when it passes the end.
     * For example, with 5 quotes, a stored 4 and updateIndex true, the index becomes 5 and then 0.
     */
    public static void scheduleQuoteNotification(Context context, String language, boolean updateIndex)
    {
        int _index = AppUtils.getIntPrefWithDefault(context, 0, "QUOTES_NOTIFICATION_INDEX");

        ArrayList<String> quotes = loadQuotes(context, language);

        if (updateIndex) _index++; // Increase index only if notification contents changes

        // The wrap also covers a stored index that is too large because the other language has
        // fewer quotes.
        if (_index >= quotes.size()) _index = 0;

        String quote = quotes.get(_index);

        if (quote == null) quote = quotes.get(0);

        // schedule the quote notification
        NotificationScheduler ns =new NotificationScheduler();
        // The preview uses the first half of the quote by integer division, so an 11-character
        // quote gives 5 characters plus "...". The trailing numbers are fixed arguments passed
        // through to the scheduler.
        ns.saveAndScheduleAlarm(context, "Message Of The Day", quote.substring(0, quote.length() / 2) + "...", quote.substring(0, quote.length() / 2), "1", 7, 30, 1);

        // The index is written even when it did not move, together with the quote text it chose.
        AppUtils.setIntPref(context, _index, "QUOTES_NOTIFICATION_INDEX");
        AppUtils.setStringPref(context, quote, "QUOTES_NOTIFICATION_DATA");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every later file read in this class, including those from static methods, resolves
        // against this directory.
        xmlDir = new File(AppUtils.getExternalDir(), "/Xml Files");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Facebook ads
        g.a(this);
        g.b(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer, and syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        setTitle("Guru Nanak Ji");

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        languageButton = findViewById(R.id.languageImageButton);
        // Passing true keeps the current language. After the interstitial closes, it only sets the
        // button icon and reschedules the quote notification with an unchanged index.
        this.toggleLanguage(true);

        soundButton = findViewById(R.id.soundImageButton);
        // The icon starts out matching the stored music setting, and the click handler below flips
        // both together.
        if(MyApplication.isMusicEnabled())
            soundButton.setImageResource(R.drawable.sound_on);
        else
            soundButton.setImageResource(R.drawable.sound_off);

        languageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleLanguage(false);
            }

        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When music is turned off it is paused before the flag is cleared. When it is
                // turned on the flag is set before playback resumes.
                if(MyApplication.isMusicEnabled())
                {
                    MyApplication.pauseMusic();
                    MyApplication.setMusicEnabled(false);
                    soundButton.setImageResource(R.drawable.sound_off);
                }
                else
                {
                    MyApplication.setMusicEnabled(true);
                    MyApplication.resumeMusic();
                    soundButton.setImageResource(R.drawable.sound_on);
                }
            }
        });

        // The drawer item at index 4 is treated as the notification toggle, and its title uses the
        // same text that onNavigationItemSelected writes.
        if (NotificationScheduler.isNotificationOn(this)) {
            navigationView.getMenu().getItem(4).setTitle("Notification On");
        } else {
            navigationView.getMenu().getItem(4).setTitle("Notification Off");
        }

        // Receive new Xml Data from notification bundle
        int latestVersion = 0;
        Bundle b = getIntent().getExtras();
        // A notification launch carries XML and a video or quote. A launch marked with "IsQuotes"
        // skips this block and is forwarded to the quotes screen further down.
        if(null != b && b.getString("IsQuotes") == null)
        {
            // Bundle.getInt returns 0 when "version_no" is absent, so such a launch never triggers
            // the update dialog.
            latestVersion = b.getInt("version_no");
            videoIdsXml = b.getString("xml_data");
            featuredXml = b.getString("featured_xml_data");
            String notificationData = b.getString("notification_video_id");
            quoteNotificationText = b.getString("notification_quote");

            // Load the notified video
            if (notificationData != null && notificationData.length() > 0) {
                // The notified video id is appended to the watch URL and the video is loaded at
                // once.
                AdLoader.loadVideo(this, ServerUrls.youtubeWatchUrl + notificationData, false);
            }

            b.clear();
        }

        // check latest version and prompt to install if necessary
        if (latestVersion > AppUtils.getVersionCode())
        {
            showUpdateDialog();
        }
        else {
            showRateDialogIfDue();
        }

        recyclerView = findViewById(R.id.recycler_view);
        // The grid keeps a fixed size while its items are loaded.
        recyclerView.setHasFixedSize(true);

        // The item counts 24 and 18 cover every position used by the span and header rules in
        // setupGrid.
        if(SplashActivity.language.equals("hindi"))
            setupGrid(24); // Hindi
        else
            setupGrid(18); // English


        // Refresh banner ad
        adsHelper.requestBannerAd(new BannerAdListener() {
            @Override
            public void onBannerResult(boolean adShowing) {
                // While a banner is showing, the grid's bottom margin equals the banner height so
                // the last row stays visible. The margin goes back to 0 when there is no ad.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                if (adShowing) {
                    rp.setMargins(rp.leftMargin, rp.topMargin, rp.rightMargin, AdSize.BANNER.getHeightInPixels(MainMenuActivity.this));
                } else {
                    rp.setMargins(rp.leftMargin, rp.topMargin, rp.rightMargin, 0);
                }
            }
        });

        // In a notification launch, b was already cleared above, so only the extras-dropping step
        // below has an effect.
        if(null != b)
        {
            if(b.getString("IsQuotes") != null)
            {
                // The flag is removed before forwarding, so the bundle passed on no longer carries
                // it.
                b.remove("IsQuotes");

                Intent intent;
                intent = new Intent(this, SceneQuotesActivity.class);
                // Copies the title, quote list, language and quote text from the launch extras
                // into a new intent for the quotes screen.
                intent.putExtra("title_name", b.getString("title_name"));
                intent.putExtra("quotes_array", b.getStringArrayList("quotes_array"));
                intent.putExtra("language_name", b.getString("language_name"));
                intent.putExtra("quote_data", b.getString("quote_data"));

                startActivity(intent);
            }
            b.clear();
            // The intent keeps its extras, so they are dropped too: a recreated menu does not
            // load the video or open the quotes again.
            getIntent().replaceExtras((Bundle) null);
        }

        // Asked for promo code
        showPromoDialog(false);
    }

    /**
     * A rating below 4 sends feedback, and 4 or more opens the store listing. Both paths store 0
     * in "FEEDBACK_DONE", which stops showRateDialogIfDue from asking again. The cancel button
     * closes the dialog without storing anything.
     */
    private void showRateDialog(Activity activity)
    {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        View v = li.inflate(R.layout.dialog_rate_us, null, true);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(v);

        final AlertDialog dialog = alertDialog.create();

        // The title bar is removed before show, because window features must be requested before
        // the dialog's content is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // A tap outside does not close the dialog. Only a rating or the cancel button does.
        dialog.setCanceledOnTouchOutside(false);

        RatingBar ratingBar = v.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated, so 3.5 stars becomes 3 and counts as low.
                int _rating = (int) rating;

                if (_rating < 4) {
                    AppUtils.setIntPref(activity, 0, "FEEDBACK_DONE");
                    AppUtils.sendFeedback(activity);
                } else {
                    String url = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackage();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                    AppUtils.setIntPref(activity, 0, "FEEDBACK_DONE");
                }

                dialog.cancel();
            }
        });

        v.findViewById(R.id.cancelButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                    }
                });
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Music is paused whenever the menu leaves the foreground, and onResume starts it again.
        MyApplication.pauseMusic();
        Log.d("MAINMENUACTIVITY", "OnPause");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The first resume in a process starts the loop. Later resumes, including those of a
        // recreated menu, only continue it.
        if(resumed)
            MyApplication.resumeMusic();
        else
            MyApplication.playMusicLoop();

        resumed = true;
        Log.d("MAINMENUACTIVITY", "OnResume");
    }

    /**
     * Builds a 2-column grid in which header rows take both columns. Each position gets a header
     * kind: 2 or 1 for headers and 0 for normal tiles. The full-width positions in the span lookup
     * are exactly the positions with a kind above 0. Each item's label, icon and flag come from
     * CategoryLookup, using different getters for Hindi and English.
     */
    private void setupGrid(int gridSize) {
        // generate 0 to (gridSize)

        GridLayoutManager lLayout = new GridLayoutManager(MainMenuActivity.this, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lLayout);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The language is read on every layout call, so the span rule follows whatever
                // language is set when the grid is measured.
                if(SplashActivity.language.equals("hindi"))
                {
                    if(position == 0 || position == 5 || position == 6 || position == 11 || position == 20 || position == 23)
                        return 2;   // item spans the full row
                    else
                        return 1;
                }
                else
                {
                    if(position == 0 || position == 5 || position == 6 || position == 9 || position == 14 || position == 17)
                        return 2;   // item spans the full row
                    else
                        return 1;
                }
            }
        });

        List<CategoryItem> categoryItems = new ArrayList<>();

        int gridId = 0;
        for(int i=0; i<gridSize; i++) {
            // Reset for each position so a header kind never carries over to the next item.
            gridId = 0;

            if(SplashActivity.language.equals("hindi"))
            {
                // In Hindi, positions 5 and 23 get kind 2, and positions 0, 6, 11 and 20 get kind
                // 1.
                if(i == 23 || i == 5) {
                    gridId = 2;
                } else if (i == 0 || i == 6 || i == 11 || i == 20) {
                    gridId = 1;
                }
            }
            else
            {
                // In English, positions 5 and 17 get kind 2, and positions 0, 6, 9 and 14 get kind
                // 1.
                if(i == 17 || i == 5) {
                    gridId = 2;
                } else if (i == 0 || i == 6 || i == 9 || i == 14) {
                    gridId = 1;
                }
            }


            // Fetch data for given item
            if(SplashActivity.language.equals("hindi")) {
                // For Hindi the last argument is isLocked. The English item below passes isNew in
                // the same place.
                categoryItems.add(new CategoryItem(CategoryLookup.getName(i), CategoryLookup.getIconRes(i), gridId, CategoryLookup.isLocked(i)));
            } else {
                categoryItems.add(new CategoryItem(CategoryLookup.getDisplayName(i), CategoryLookup.getAltIconRes(i), gridId, CategoryLookup.isNew(i)));
            }

        }

        MenuAdapter adapter = new MenuAdapter(categoryItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the video and featured XML for the current language. Each one falls back to its
     * bundled asset separately when its downloaded file read returns null. The grid is then
     * rebuilt because its size and labels depend on the language.
     */
    private void reloadContent() {
        if (SplashActivity.language.equals("hindi")) {
            videoIdsXml = AppUtils.readFileText(xmlDir, "youtube_ids_hindi.xml");
            featuredXml = AppUtils.readFileText(xmlDir,"featured_hindi.xml");
        } else {
            videoIdsXml = AppUtils.readFileText(xmlDir, "youtube_ids_english.xml");
            featuredXml = AppUtils.readFileText(xmlDir,"featured_english.xml");
        }

        if (videoIdsXml == null) {
            if (SplashActivity.language.equals("hindi")) {
                videoIdsXml = AppUtils.readAssetText(MainMenuActivity.this, "youtube_ids_hindi.xml");
            } else {
                videoIdsXml = AppUtils.readAssetText(MainMenuActivity.this, "youtube_ids_english.xml");
            }
        }

        if (featuredXml == null) {
            // Try to load from assets
            if (SplashActivity.language.equals("hindi")) {
                featuredXml = AppUtils.readAssetText(this, "featured_hindi.xml");
            } else {
                featuredXml = AppUtils.readAssetText(this, "featured_english.xml");
            }
        }

        // The old item views are removed before setupGrid installs a new layout manager and
        // adapter.
        recyclerView.removeAllViewsInLayout();
        if(SplashActivity.language.equals("hindi"))
            setupGrid(24); // Hindi
        else
            setupGrid(18); // English
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer. Only when the drawer is closed does it lead to the
        // exit screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            try {
                // The exit screen opens only after the interstitial is closed, and this menu
                // finishes so back does not return to it.
                InterstitialAdManager.showAd(new AdEventListener()
                {
                    @Override
                    public void onAdEvent(AdEvent event)
                    {
                        if (event == AdEvent.EAdsClosed)
                        {
                            Intent intent = new Intent(MainMenuActivity.this, ExitAppActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }catch (Exception e){
                // If showing the ad throws, the user still reaches the exit screen without an ad.
                Intent intent = new Intent(MainMenuActivity.this, ExitAppActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    // Method to show Rate dialog
    private void showRateDialogIfDue()
    {
        // Check if user already gave feedback then return
        if (AppUtils.getIntPrefWithDefault(this, 1, "FEEDBACK_DONE") == 0) return;

        // The counter defaults to 1, and the dialog appears only on even values before the counter
        // is incremented. For example, the first check shows nothing and stores 2, and the next
        // process shows the dialog and stores 3, so the prompt comes every other launch.
        if (!rateDialogShown) {
            rateDialogShown = true;

            int rateCount = AppUtils.getIntPrefWithDefault(this, 1, "RATE_US_DIALOG");
            if ((rateCount % 2) == 0) {
                showRateDialog(MainMenuActivity.this);
            }

            AppUtils.setIntPref(this, rateCount+1, "RATE_US_DIALOG");
        }
    }

    /**
     * Everything happens after the interstitial closes. With keepLang false, "hindi" and "english"
     * swap, the choice is saved under "LANGUAGE_PREFAB", and the content and grid are reloaded.
     * The icon and the quote notification are always brought in line with the resulting language.
     */
    public void toggleLanguage(boolean keepLang)
    {
        InterstitialAdManager.showAd(new AdEventListener()
        {
            @Override
            public void onAdEvent(AdEvent event) {
                if (event == AdEvent.EAdsClosed)
                {
                    if (!keepLang) {
                        if (SplashActivity.language.equals("hindi")) {
                            SplashActivity.language = "english";
                            AppUtils.showToast("English language selected");
                            AppUtils.setStringPref(MainMenuActivity.this, "english", "LANGUAGE_PREFAB");
                        } else if (SplashActivity.language.equals("english")) {
                            SplashActivity.language = "hindi";
                            AppUtils.showToast("Hindi language selected");
                            AppUtils.setStringPref(MainMenuActivity.this, "hindi", "LANGUAGE_PREFAB");
                        }
                        reloadContent();
                    }

                    if (SplashActivity.language.equals("hindi")) {
                        languageButton.setImageResource(R.drawable.hindi_icon);
                    } else if (SplashActivity.language.equals("english")) {
                        languageButton.setImageResource(R.drawable.english_icon);
                    }

                    // The index is not advanced, so switching language reschedules the quote at
                    // the same position in the other language's list.
                    scheduleQuoteNotification(MainMenuActivity.this, SplashActivity.language, false);

                }
            }
        });
    }


    /**
     * Each item runs its action, and the drawer is then closed in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.patreonUser)
        {
            showPromoDialog(true);
        }
        else if (id == R.id.nav_rate_us) {
            AppUtils.rateApp(this);
        }
        else if (id == R.id.nav_more_apps)
        {
            // Open play store
            String packageName = getPackageName();
            String storeUrl;
            // The package name decides which store listing page opens. The privacy branch below
            // uses the same test.
            if (packageName.contains("evronex")) {
                storeUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PUZZLES";
            } else {
                storeUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
            }

            AppUtils.openUrl(this, storeUrl);
        }
        else if (id == R.id.nav_like_us) {
            AppUtils.openUrl(this, "https://www.facebook.com/exampleapps/");
        }
        else if (id == R.id.nav_share_app)
        {
            AppUtils.shareApp(this);
        }
        else if (id == R.id.nav_privacy_policy)
        {
            String packageName = getPackageName();
            String privacyUrl;
            if (packageName.contains("evronex")) {
                privacyUrl = "http://www.appmaker.example/privacypolicy/privacypolicy_racing.html";
            } else {
                privacyUrl = "http://www.appmaker.example/privacypolicy.html";
            }

            AppUtils.openUrl(this, privacyUrl);
        }
        else if (id == R.id.nav_notification)
        {
            // The stored state is flipped with "0" or "1", and the item title is updated to match.
            NotificationScheduler ns=new NotificationScheduler();

            if (NotificationScheduler.isNotificationOn(this)) {
                ns.setNotificationOn(this, "0");
                item.setTitle("Notification Off");
            } else {
                ns.setNotificationOn(this, "1");
                item.setTitle("Notification On");
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Both buttons dismiss the dialog and then run the rate check, and "Update" first opens the
     * store listing.
     */
    private void showUpdateDialog()
    {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String url = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackage();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        dialog.dismiss();
                        showRateDialogIfDue();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.dismiss();
                        showRateDialogIfDue();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("Update Alert!");
        builder.setMessage("We have updated this app with major bug fixes. We strongly recommend you to update this app.")
                .setNegativeButton("No", dialogClickListener)
                .setPositiveButton("Update", dialogClickListener);

        AlertDialog alertDialog;
        alertDialog = builder.create();
        // A tap outside is ignored, but back still cancels the dialog, and then the click listener
        // and its rate check do not run.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
}
