/*
 * Lists the videos of one category, built from the XML strings passed in the launching intent.
 * loadVideos parses parallel tag lists, collects featured entries and category matches, and sorts
 * the matches by view count. showVideoList then moves already viewed videos to the end, hands the
 * ordered list to saveNotificationVideos and puts one new featured video on top.
 * saveNotificationVideos stores the unviewed ids and titles that SplashActivity reads when a video
 * notification is opened. The subscribe buttons alternate between openings through the static
 * toggleButtons flag.
 */
package com.selbelor.gurunanakstories;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evronex.alarmservices.NotificationScheduler;
import com.selbelor.ads.BillingManager;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;

import java.util.ArrayList;

public class VideosListActivity extends AppCompatActivity
{
	private ListView listView = null;
	private TextView noDataView = null;
	private String itemTitle;
	/**
	 * Ids read from the preference list for the current language and category. They push viewed
	 * videos to the end and keep them out of the notification list.
	 */
	private ArrayList<String> viewedIds = new ArrayList<String>();
	/**
	 * Taken from the "background_sound_state" extra; it decides whether onPause and onStart pause
	 * and resume the app's music.
	 */
	private boolean backgroundSound = false;

	Button subYoutubeButton = null, subFacebookButton = null;
	Button buyAppButton = null;

	/**
	 * Static, so it keeps its value across openings in the same process; onCreate flips it each
	 * time.
	 */
	public static boolean toggleButtons = true;

	@Override
	protected void onPause()
	{
		super.onPause();
		if (backgroundSound)
			MyApplication.pauseMusic();
		Log.d("VIDEOSLIST", "OnPause");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (backgroundSound) MyApplication.resumeMusic();
		Log.d("VIDEOSLIST:", "START");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		Toolbar toolbar = findViewById(R.id.videoListToolbar);
		setSupportActionBar(toolbar);

		// set background sound state of previous activity
		backgroundSound = false;

		// The key joins the language and the category, so viewed lists are kept per language and
		// per category.
		String[] prefArray = AppUtils.getPrefList(this, SplashActivity.language+MainMenuActivity.currentCategory);
		for (int i = 0; i < prefArray.length; i++) {
			viewedIds.add(prefArray[i]);
			Log.d("VIEWED_LIST",viewedIds.get(i));
		}

		listView = findViewById(R.id.listView);
		noDataView = (TextView) findViewById(R.id.noDataTextView);

		// show content
		Bundle b = getIntent().getExtras();
		// With no extras, nothing is loaded and only the no-data view shows.
		if (b == null)
		{
			// exception...no data
			noDataView.setVisibility(View.VISIBLE);
		}
		else
		{
			String videoXmlData = b.getString("xml_data");
			String featuredXmlData = b.getString("featured_xml_data");
			String itemTagName = b.getString("item_tag_name");
			itemTitle = b.getString("item_title_name");
			backgroundSound = b.getBoolean("background_sound_state");
			setTitle(itemTitle);

			// load videos of this category
			if (videoXmlData != null&& videoXmlData.contains("<"))
					loadVideos(videoXmlData, featuredXmlData,itemTagName,false);
		}

		subYoutubeButton = (Button) findViewById(R.id.sub_youtube);
		subYoutubeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The "1" is stored per language, so the check below hides this button on later
				// openings.
				AppUtils.setStringPref(VideosListActivity.this, "1", "youtube" + SplashActivity.language);
				if (SplashActivity.language.toLowerCase().contains("hindi"))
					AppUtils.openUrl(VideosListActivity.this,"http://www.youtube.com/channel/CHANNEL_ID_HINDI?sub_confirmation=1");
				else
					AppUtils.openUrl(VideosListActivity.this,"http://www.youtube.com/channel/CHANNEL_ID_ENGLISH?sub_confirmation=1");
				subYoutubeButton.setVisibility(View.GONE);
			}
		});

		subFacebookButton = (Button) findViewById(R.id.sub_facebook);
		subFacebookButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AppUtils.setStringPref(VideosListActivity.this, "1", "facebook");
				AppUtils.openUrl(VideosListActivity.this,"https://m.facebook.com/example-page/");
				subFacebookButton.setVisibility(View.GONE);
			}
		});

		buyAppButton = (Button) findViewById(R.id.buy_app);
		buyAppButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// buy app
				BillingManager.getInstance().launchPurchaseFlow(VideosListActivity.this);
			}
		});

		// The price from BillingManager takes the place of "#" in the button text.
		buyAppButton.setText("Want to support us in making of Sakhis?\nBuy app in # and support us.".replace("#",BillingManager.price));

		// check if clicked already
		if (AppUtils.getStringPref(this, "0", "youtube" + SplashActivity.language).contains("1"))
			subYoutubeButton.setVisibility(View.GONE);
		if (AppUtils.getStringPref(this, "0", "facebook").contains("1"))
			subFacebookButton.setVisibility(View.GONE);

		// At most one subscribe button stays visible. If neither was clicked, an opening with
		// toggleButtons true shows YouTube only, and the next opening shows Facebook only.
		if (toggleButtons)
		{
			if (subYoutubeButton.getVisibility() == View.VISIBLE)
				subFacebookButton.setVisibility(View.GONE);
		}
		else
		{
			if (subFacebookButton.getVisibility() == View.VISIBLE)
				subYoutubeButton.setVisibility(View.GONE);
		}
		// The buy button stays hidden whatever happened above.
		buyAppButton.setVisibility(View.GONE);

		buyAppButton.setVisibility(View.GONE);
		toggleButtons = !toggleButtons;
	}

	/**
	 * refresh list
	 */
	private void loadVideos(String xmlData, String featuredXmlData,String groupTitle, boolean isAscending)
	{
		// Entry i of each tag list describes the same video. Every list must be at least as long
		// as the youtube_id list, and every view_count must parse as an int.
		ArrayList<String> videosId = AppUtils.splitByTag("youtube_id", xmlData);
		ArrayList<String> mainCategories = AppUtils.splitByTag("maincat", xmlData);
		ArrayList<String> subCategories = AppUtils.splitByTag("subcat", xmlData);
		ArrayList<String> videosTitle = AppUtils.splitByTag("title", xmlData);
		ArrayList<String> videosNotificationTitle = AppUtils.splitByTag("nottitle", xmlData);
		ArrayList<String>viewCount = AppUtils.splitByTag("view_count", xmlData);

		ArrayList<String> featuredId = AppUtils.splitByTag("youtube_id", featuredXmlData);

		Log.d( "MAIN ACTIVITY-", "videoId:" + videosId.size());
		Log.d("MAIN ACTIVITY-", "maincat:" + mainCategories.size());
		Log.d("MAIN ACTIVITY-", "subcat:" + subCategories.size());
		Log.d("MAIN ACTIVITY-", "title:" + videosTitle.size());
		Log.d("MAIN ACTIVITY-", "nottitle:" + videosNotificationTitle.size());
		Log.d("MAIN ACTIVITY-", "view_count:" + viewCount.size());

		Log.d("TAG",videosId.size() + " = All  ||  Featured = "+featuredId.size());

		// display all videos for related tag...maincat
		ArrayList<VideoEntry> list = new ArrayList<VideoEntry>();
		ArrayList<VideoEntry> featuredArray = new ArrayList<VideoEntry>();

		// A video is featured when its id contains one of the featured ids, whatever its category.
		for (int index=0; index < videosId.size(); index++)
		{
			for (int index2=0; index2 < featuredId.size(); index2++)
			{
				if (videosId.get(index).contains(featuredId.get(index2)))
				{
					// entry for show card list
					VideoEntry videoObject = new VideoEntry();
					videoObject.viewCount = Integer.parseInt(viewCount.get(index).trim());

					videoObject.id = videosId.get(index);
					String title = videosTitle.get(index);
					// Long titles are cut to 60 characters plus "...": a 75-character title
					// becomes 63 characters.
					if (videosTitle.get(index).length() >= 60)
						title = videosTitle.get(index).substring(0, 60) + "...";
					videoObject.title = title;
					videoObject.notificationTitle = videosNotificationTitle.get(index);
					videoObject.featured = true;

					featuredArray.add(videoObject);
				}
			}
		}

		for (int index = 0; index < videosId.size(); index++)
		{
			// Category match is a case-insensitive substring test of maincat against groupTitle.
			if (mainCategories.get(index).toLowerCase().contains(groupTitle.toLowerCase()))
			{
				// entry for show card list
				VideoEntry videoObject = new VideoEntry();
				videoObject.viewCount = Integer.parseInt(viewCount.get(index).trim());

				videoObject.id = videosId.get(index);
				String title = videosTitle.get(index);
				if (videosTitle.get(index).length() >= 60) title = videosTitle.get(index).substring(0, 60) + "...";
				videoObject.title = title;
				videoObject.notificationTitle = videosNotificationTitle.get(index);
				videoObject.featured = false;

				list.add(videoObject);
			}
		}

		// A bubble sort by view count. onCreate passes false, so the order is descending: counts 5
		// and 9 end up as 9, 5.
		for (int index = 0; index < list.size() - 1; index++)
		{
			for (int index2 = 0; index2 < list.size() - 1; index2++)
			{
				// compare neighbouring entries
				VideoEntry entry1 = list.get(index2);
				VideoEntry entry2 = list.get(index2 + 1);

				if (isAscending)
				{
					// Ascending order
					if (entry1.viewCount > entry2.viewCount)
					{
						// Swaps the pair in place: [a,b] becomes [a], then [a,a], then [a], then
						// [b,a].
						list.remove(index2 + 1);
						list.add(index2 + 1, list.get(index2));
						list.remove(index2);
						list.add(index2, entry2);
					}
				}
				else
				{
					// Descending order
					if (entry1.viewCount < entry2.viewCount)
					{
						list.remove(index2 + 1);
						list.add(index2 + 1, list.get(index2));
						list.remove(index2);
						list.add(index2, entry2);
					}
				}
			}
		}

		Log.d(">>",list.size()+"======SIZE=====FEATURED SIZE=="+featuredArray.size());

		showVideoList(list, featuredArray);
	}

	/**
	 * shows video list
	 */
	private void showVideoList(final ArrayList<VideoEntry> list, ArrayList<VideoEntry> featuredArray)
	{
		// Orders the list, saves the notification videos, adds at most one featured entry at the
		// top, and builds one card per entry for the adapter.
		if(listView==null)
			listView = findViewById(R.id.listView);

		final ArrayList<VideoCard> cardList = new ArrayList<VideoCard>();

		// if viewed already remove and place in last
		for (int i = 0; i < viewedIds.size(); i++)
		{
			// For each viewed id, the first entry whose id occurs in it moves to the end, so moved
			// entries follow the order of viewedIds. With list a,b,c and viewed b, the list
			// becomes a,c,b.
			for (int j = 0; j < list.size(); j++)
			{
				VideoEntry entry = list.get(j);
				if (viewedIds.get(i).contains(entry.id))
				{
					list.add(list.get(j));
					list.remove(j);
					break;
				}
			}
		}

		// get only unplayed videos
		saveNotificationVideos(this,list);

		// videos which are not featured then add it as a new
		String array[]=AppUtils.getFeaturedVideoIds(this);

		// Only the first featured entry whose id is not among the saved featured ids goes to the
		// top; if every one is already saved, nothing is inserted.
		for(int i=0; i<featuredArray.size(); i++)
		{
			if(!arrayContains(array, featuredArray.get(i).id))
			{
				Log.d("",i+" NOT CONTAINS    "+featuredArray.get(i).id);
				list.add(0,featuredArray.get(i));
				break;//insert one item at a time
			}
			Log.d("",i+" CONTAINS    "+featuredArray.get(i).id);
		}

		// creating cardList Items and add in cardList
		Log.d(">>",list.size()+"======SIZE    22222222===");

		if(list.size() > 0)
		{				
			noDataView.setVisibility(View.INVISIBLE);

			for (int i = 0; i < list.size(); i++)
			{
				VideoEntry videoObject = list.get(i);
				// Each thumbnail URL is built by putting the video id in place of "#".
				String thumbnailUrl = ServerUrls.youtubeThumbnailUrl.replace("#", videoObject.id);
				cardList.add(new VideoCard(thumbnailUrl,videoObject.title, videoObject.id,videoObject.featured));
			}

			// if no data result in cardList then show -no data-
			if (cardList.size() > 0)
			{
				noDataView.setVisibility(View.INVISIBLE);
				CardListAdapter cardListAdapter = new CardListAdapter(this,R.layout.video_card_item, cardList);
				listView.setAdapter(cardListAdapter);
			}
			else
			{
				noDataView.setVisibility(View.VISIBLE);
			}

			listView.invalidate();
			listView.invalidateViews();
		}
		else
		{
			Log.d(">>",list.size()+"======NO DATA===");

			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses a substring match, like listContains. It returns true on the first hit and false for an
	 * empty array.
	 */
	private boolean arrayContains(String array[],String key)
	{
		boolean status=false;

		for(String value:array)
		{
			if(value.contains(key))
			{
				status=true;
				break;
			}
		}
		return status;
	}

	/**
	 * on back pressed close current activity
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	/**
	 * One row of the list: its YouTube id, a display title truncated to 60 characters, its
	 * notification title, its view count, and whether it is shown as featured.
	 */
	private class VideoEntry
	{
		private int viewCount;
		private String id;
		private String title;
		private String notificationTitle;
		private boolean featured;//if video is featured
	}

	//returns true when element is already contained
	private boolean listContains(ArrayList<String> viewedIds, String id)
	{
		// A substring match, so a stored entry that contains the id counts as a hit.
		boolean flag=false;

		for(int i=0; i<viewedIds.size(); i++)
		{
			if(viewedIds.get(i).contains(id))
			{
				flag=true;
				break;
			}
		}
		return flag;
	}

	private void saveNotificationVideos(Context mContext,ArrayList<VideoEntry> list)
	{
		// Builds "#"-terminated strings from the unviewed entries: ids a and b give "a#b#". They
		// are stored under keys starting with itemTitle, which is also saved as the current title
		// for SplashActivity.
		StringBuilder videoIds = new StringBuilder();
		StringBuilder videoTitles = new StringBuilder();
		ArrayList<VideoEntry> unviewed = new ArrayList<>();

		if (list != null && list.size() > 0)
		{
			for(int index=0; index<list.size(); index++)
			{
				if(!listContains(viewedIds,list.get(index).id))
				{
					//only add video ids which are not played
					videoIds.append(list.get(index).id);
					videoIds.append("#");

					videoTitles.append(list.get(index).title);
					videoTitles.append("#");
					unviewed.add(list.get(index));
				}
			}

			AppUtils.setStringPref(mContext,itemTitle,"NOTIFICATION_CURRENT_TITLE");

			AppUtils.setStringPref(mContext, videoIds.toString(), itemTitle + "NOTI_VIDEO_IDS_PREFEB");
			AppUtils.setStringPref(mContext, videoTitles.toString(), itemTitle + "NOTI_VIDEO_TITLE_PREFEB");

			// The saved index counts positions in the unviewed list that SplashActivity reads
			// back, so it picks from that list (the full one once every video was viewed).
			int index_no = AppUtils.getIntPrefWithDefault(mContext,0,itemTitle+ "NOTI_VIDEO_IDS_NO_PREFEB");

			// if last video (array size) then set next index at 0
			if(index_no >= unviewed.size())
				index_no = 0;

			NotificationScheduler mNotificationScheduler = new NotificationScheduler();
			// If every video was viewed, the full list is used. The outer size check ensures that
			// list is non-empty, and index_no was reset to 0 when out of range.
			mNotificationScheduler.saveAndScheduleAlarm(mContext, (unviewed.isEmpty() ? list : unviewed).get(index_no).notificationTitle, "Play video", "", "1", 19, 30, 0);
		}
	}
}
