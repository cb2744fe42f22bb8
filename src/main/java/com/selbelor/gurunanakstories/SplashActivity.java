/*
 * Shows the launch screen, prepares the cached video XML, and decides where the app goes next.
 * onCreate sets up billing, ads, the saved language and the xmlDir cache, then handleLaunchIntent
 * reads the launch extras. A plain launch or a quote notification goes through loadContent, which
 * needs the network, waits on the ad helper and starts background downloads that refresh xmlDir. A
 * video notification goes to the main menu after the ad wait and advances the stored notification
 * video index. A bare video id goes to the main menu at once. Several screens read the static
 * language and notificationType fields.
 */
package com.selbelor.gurunanakstories;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.selbelor.ads.AdCallback;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.ads.AdLoadHandler;
import com.selbelor.ads.BillingManager;
import com.selbelor.ads.UnityAdsManager;
import com.evronex.alarmservices.NotificationScheduler;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.DialogListener;
import com.selbelor.mmit_utilities.MyApplication;
import com.selbelor.mmit_utilities.TextCallback;
import com.selbelor.mmit_utilities.TextDownloadTask;

import java.io.File;

public class SplashActivity extends Activity 
{
    /**
     * Cache directory for the video, featured and quote XML files; it is filled from bundled
     * assets on first run and overwritten by fetchRemoteXml.
     */
    private File xmlDir;
	private String videoId = null;

	private ProgressBar progressBar = null;

	/**
	 * Loaded from preferences in onCreate with "hindi" as the default; every value other than
	 * "hindi" selects the English files and URLs.
	 */
	public static String language="hindi";
	public static int notificationType = -1; // -1 none, 0 for video, 1 for quotes

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// initialize purchase manager
		BillingManager.getInstance().initBilling(this);

		com.google.firebase.messaging.FirebaseMessaging.getInstance().setAutoInitEnabled(true);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// read saved language
		language = AppUtils.getStringPref(this,"hindi","LANGUAGE_PREFAB");

		// The directory must exist before handleLaunchIntent, because downloadXmlFiles writes into
		// it.
		xmlDir = new File(AppUtils.getExternalDir(), "/Xml Files");
		if (!xmlDir.exists())
			xmlDir.mkdirs();

		// initialize ads
		UnityAdsManager.getInstance().initUnityAds(this);

		// Runs last because it relies on xmlDir and progressBar, which are set above.
		handleLaunchIntent();
	}

	/**
	 * Stores "1" under buyState; isPurchased reads that key.
	 */
	public static void markPurchased()
	{
		AppUtils.setStringPref(MyApplication.getAppContext(),"1","buyState");
	}

	public static boolean isPurchased()
	{
		String state=AppUtils.getStringPref(MyApplication.getAppContext(),"0","buyState");

		// When nothing was stored the default "0" is used, so only a value containing "1" counts
		// as purchased.
		if(state.contains("1"))
			return true;
		else
			return false;
	}

	private void handleLaunchIntent()
	{
		// first move asset files to device storage if they are not saved
		downloadXmlFiles(); // save xml files

		Bundle bundle = getIntent().getExtras();

		// If both the int extra "fromNotification" and the string extra "id" are missing, this is
		// a plain launch.
		int notificationid = getIntent().getIntExtra("fromNotification", -1);
		String id = getIntent().getStringExtra("id");

		if (notificationid == -1 && id == null)
		{
			// The type of an earlier notification start in this process does not carry over.
			notificationType = -1;
			loadContent();
		}
		else
		{
			// after opening fresh app
			notificationType = bundle.getInt("fromNotification", -1);

			// Type -1 here means the intent carries only a video id, so the main menu opens
			// straight away, with no network check and no ad wait.
			if (notificationType == -1)
			{
				// send status -1 for local url play
				videoId = bundle.getString("id");
				openMainMenu(InterstitialAdManager.version,getYoutubeIds(SplashActivity.language), getFeaturedXml(SplashActivity.language), videoId, null);
			}
			else
			{
				// Removes the notification that started this launch, using the id passed in the
				// extras.
				NotificationScheduler.cancelNotifications(this, bundle.getInt("notificationId"));
				if (notificationType == 0)
				{
					// no ad needs to show
					InterstitialAdManager.maxWaitSeconds = 0;
					// wait for ad to finish
					AdLoadHandler adManager = new AdLoadHandler();
					adManager.showAdWithProgress(this, progressBar, new AdCallback()
					{
						@Override
						public void onDone()
						{
							// VideosListActivity.saveNotificationVideos stores this title; the id
							// list, the title list and the index keys all start with it.
							String currentTitle = AppUtils.getStringPref(SplashActivity.this, "","NOTIFICATION_CURRENT_TITLE");

							String videoIds[] = AppUtils.getStringArrayPref(SplashActivity.this, "",currentTitle+ "NOTI_VIDEO_IDS_PREFEB");
							String videoTitle[] = AppUtils.getStringArrayPref(SplashActivity.this, "",currentTitle+ "NOTI_VIDEO_TITLE_PREFEB");

							int indexNo = AppUtils.getIntPrefWithDefault(SplashActivity.this, 0,currentTitle+ "NOTI_VIDEO_IDS_NO_PREFEB");

							// The video at the saved index is played, and the index then moves on
							// and wraps: with 3 ids and a saved index of 2, ids[2] plays and 0 is
							// stored.
							videoId = videoIds[indexNo];

							indexNo++;// Increment video Index
							// If VideIndex is More Than videoIds Then Play From Initial Index
							if (indexNo >= videoIds.length) indexNo = 0;

							// save index to next video
							AppUtils.setIntPref(SplashActivity.this, indexNo,currentTitle + "NOTI_VIDEO_IDS_NO_PREFEB");

							NotificationScheduler mNotificationScheduler = new NotificationScheduler();
							// The alarm takes the title at the already advanced index, which is
							// the video the next notification will play.
							mNotificationScheduler.saveAndScheduleAlarm(SplashActivity.this,videoTitle[indexNo], "Play video","Play video", "1", 19, 30, 0);
							Log.d("", "VIDEOS_ID" + videoId);

							openMainMenu(InterstitialAdManager.version,getYoutubeIds(SplashActivity.language), getFeaturedXml(SplashActivity.language), videoId, null);
						}
					});
				}
				else
				{
					loadContent();
				}
			}
		}
	}

	/**
	 * Reads the saved quote data, schedules the next quote notification, and opens
	 * MainMenuActivity in quotes mode with the current language's quotes; finish keeps this screen
	 * out of the back stack.
	 */
	private void openQuotesScreen()
	{
		String quote = AppUtils.getStringPref(this, null,"QUOTES_NOTIFICATION_DATA");

		MainMenuActivity.scheduleQuoteNotification(this,language,true);

		Intent quoteIntent = new Intent(SplashActivity.this,MainMenuActivity.class);
		quoteIntent.putExtra("title_name", CategoryLookup.getName(2));
		quoteIntent.putExtra("quotes_array", MainMenuActivity.loadQuotes(this,language));
		quoteIntent.putExtra("language_name",language);// Name of language
		quoteIntent.putExtra("quote_data",quote);
		quoteIntent.putExtra("IsQuotes", "1");
		startActivity(quoteIntent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// System.exit ends the whole process, not only this activity.
		System.exit(0);
	}

	private void downloadXmlFiles()
	{
		// Copying is skipped when the directory already holds any file, so assets are copied only
		// while it is empty.
		if (xmlDir!=null&&xmlDir.listFiles().length>0)
			return;

		// copy asset files to storage for offline reading
		String youtubeIdsHindi = AppUtils.readAssetText(this, "youtube_ids_hindi.xml");
		String youtubeIdsEnglish = AppUtils.readAssetText(this, "youtube_ids_english.xml");
		AppUtils.writeFile(youtubeIdsHindi, xmlDir, "youtube_ids_hindi.xml");
		AppUtils.writeFile(youtubeIdsEnglish, xmlDir, "youtube_ids_english.xml");

		// save featured xml if not saved
		String featuredHindiXml = AppUtils.readAssetText(this,"featured_hindi.xml");
		String featuredEnglishXml = AppUtils.readAssetText(this,"featured_english.xml");

		AppUtils.writeFile(featuredHindiXml, xmlDir, "featured_hindi.xml");
		AppUtils.writeFile(featuredEnglishXml, xmlDir, "featured_english.xml");
	}

	/**
	 * Prefers the cached file, which may be a downloaded copy, and falls back to the bundled asset
	 * when the file read returns null.
	 */
	private String getYoutubeIds(String language)
	{
		String data_xml=null;
		if (language.equals("hindi"))
			data_xml = AppUtils.readFileText(xmlDir, "youtube_ids_hindi.xml");
		else
			data_xml = AppUtils.readFileText(xmlDir, "youtube_ids_english.xml");
		if (data_xml==null)
		{
			if (language.equals("hindi"))
				data_xml = AppUtils.readAssetText(this, "youtube_ids_hindi.xml");
			else
				data_xml = AppUtils.readAssetText(this, "youtube_ids_english.xml");
		}

		return data_xml;
	}

	/**
	 * Uses the same cache-then-asset fallback as getYoutubeIds, for the featured list.
	 */
	private String getFeaturedXml(String language)
	{
		String data_xml=null;
		if (language.equals("hindi"))
			data_xml = AppUtils.readFileText(xmlDir, "featured_hindi.xml");
		else
			data_xml = AppUtils.readFileText(xmlDir, "featured_english.xml");

		if (data_xml==null)
		{
			if (language.equals("hindi"))
				data_xml = AppUtils.readAssetText(this, "featured_hindi.xml");
			else
				data_xml = AppUtils.readAssetText(this, "featured_english.xml");
		}

		return data_xml;
	}

	private void loadContent()
	{
		// When offline, the retry dialog is shown. When online, the ad helper runs with the
		// progress bar and fetchRemoteXml starts alongside it. This launch sees the downloaded
		// files only if they are written before onDone reads xmlDir.
		if (AppUtils.isNetworkAvailable())
		{
			progressBar.setVisibility(View.VISIBLE);

			// notificationType is -1 on a plain launch, so only a quote notification (type 1)
			// clears the ad wait time.
			if (notificationType == 1)
			{
				// no need to show ad on quote notification click
				InterstitialAdManager.maxWaitSeconds = 0;
			}

			AdLoadHandler adManager = new AdLoadHandler();
			adManager.showAdWithProgress(this, progressBar, new AdCallback()
			{
				@Override
				public void onDone()
				{
					// Type 1 opens the quotes screen; in every other case the main menu opens with
					// videoId, which stays null on a plain launch.
					if (notificationType == 1)
					{
						openQuotesScreen();
					}
					else
					{
						openMainMenu(InterstitialAdManager.version,getYoutubeIds(SplashActivity.language), getFeaturedXml(SplashActivity.language), videoId, null);
					}
				}
			});

			fetchRemoteXml();
		}
		else
		{
			progressBar.setVisibility(View.INVISIBLE);
			// The dialog is posted to the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showNoConnectionDialog();
				}
			});
		}
	}

	/**
	 * Starts two independent downloads: video ids and morning quotes. The featured download is
	 * chained and is requested only after a non-empty video-id response. Each URL is built by
	 * putting the language in place of "#".
	 */
	private void fetchRemoteXml()
	{
		// download xml data and save it
		TextDownloadTask textDownloadTask = new TextDownloadTask(this, new TextCallback()
		{
			@Override
			public void onTextReceived(String xmlData)
			{
				if (xmlData == null || xmlData.length() == 0)
				{
					progressBar.setVisibility(View.INVISIBLE);
					Log.d("XMLDownloaded", "NULLL");
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Once the main menu has opened, this screen is finished and shows
							// nothing.
							if (!isFinishing()) showNoConnectionDialog();
						}
					});
				}
				else
				{
					// Only a response containing "<xml>" overwrites the cache. Any other non-empty
					// response is dropped, but the featured download still starts.
					if (xmlData.contains("<xml>"))
					{
						if (language.equals("hindi"))
							AppUtils.writeFile(xmlData, xmlDir, "youtube_ids_hindi.xml");
						else
							AppUtils.writeFile(xmlData, xmlDir, "youtube_ids_english.xml");
					}

					// download featured xml
					TextDownloadTask QueryDownloadTask = new TextDownloadTask(SplashActivity.this,
							new TextCallback()
							{
								@Override
								public void onTextReceived(String featuredXmlData)
								{
									if (featuredXmlData != null && featuredXmlData.contains("<xml>"))
									{
										if (language.equals("hindi"))
											AppUtils.writeFile(featuredXmlData, xmlDir, "featured_hindi.xml");
										else
											AppUtils.writeFile(featuredXmlData, xmlDir, "featured_english.xml");
									}
								}
							});

					QueryDownloadTask.execute(ServerUrls.featuredUrl.replace("#", SplashActivity.language));
				}
			}
		});

		textDownloadTask.execute(ServerUrls.youtubeIdsUrl.replace("#", language));

		// morning messages
		TextDownloadTask quotesDownloadTask = new TextDownloadTask(this,
				new TextCallback()
				{
					@Override
					public void onTextReceived(String xmlData)
					{
						// Quotes are cached per language as hindi_quotes.xml or
						// english_quotes.xml, and a response without "<xml>" is ignored.
						if (xmlData != null && xmlData.contains("<xml>"))
						{
							if (language.equals("hindi"))
								AppUtils.writeFile(xmlData, xmlDir, "hindi_quotes.xml");
							else
								AppUtils.writeFile(xmlData, xmlDir, "english_quotes.xml");
						}
					}
				});
		quotesDownloadTask.execute(ServerUrls.morningMessagesUrl.replace("#", language));
	}

	// opens main menu
	private void openMainMenu(int version, String videosXml, String featuredXml, String notificationVideoId, String notificationQuote)
	{
		// Puts the version, both XML strings and the two notification fields into the extras; the
		// notification fields may be null, and every call here passes null for the quote. finish
		// removes the splash screen from the back stack.
		Intent mainMenuIntent = new Intent(SplashActivity.this, MainMenuActivity.class);

		// put data in object and send to main menu
		Bundle bundle = new Bundle();
		bundle.putInt("version_no", version);
		bundle.putString("xml_data", videosXml);
		bundle.putString("featured_xml_data", featuredXml);
		bundle.putString("notification_video_id", notificationVideoId);
		bundle.putString("notification_quote", notificationQuote);

		mainMenuIntent.putExtras(bundle);
		startActivity(mainMenuIntent);

		finish();
	}

	/**
	 * shows error dialog for no connections with exit/retry from app
	 */
	private void showNoConnectionDialog()
	{
		// Retry dismisses the dialog and calls loadContent again, which re-checks the network and
		// may show this dialog again. Exit finishes the activity and ends the process.
		AppUtils.showConfirmDialog(this, "No Connection!", "Unable to establish connection please try again!", "Exit", "Retry", new DialogListener()
		{
			@Override
			public void onPositiveClick(DialogInterface dialog)
			{
				dialog.dismiss();
				loadContent();
			}

			@Override
			public void onNegativeClick(DialogInterface dialog)
			{
				finish();
				System.exit(0);
			}
		});
	}
}
