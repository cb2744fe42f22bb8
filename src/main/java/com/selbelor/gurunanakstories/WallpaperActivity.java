/*
 * Shows the bundled wallpaper1.jpg to wallpaper10.jpg assets in a ViewPager. Arrow buttons step
 * through them, a button sets the current one as the device wallpaper, and a switch toggles the
 * auto-change preference that setRandomWallpaper checks. The decoded bitmaps live in the static
 * wallpapers list. onCreate fills it before attaching the adapter because WallpaperPagerAdapter
 * and WallpaperPageFragment, as static classes, read that list directly. Leaving the screen goes
 * through an interstitial, and page creation counts toward further interstitials via the static
 * swipeCount.
 */
package com.selbelor.gurunanakstories;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.BannerAdManager;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.mmit_utilities.AppUtils;
import com.selbelor.mmit_utilities.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WallpaperActivity extends FragmentActivity {
    /**
     * Shared with the static adapter and fragment, and replaced wholesale on each onCreate, so
     * every page position indexes the latest load.
     */
    private static ArrayList<Bitmap> wallpapers = new ArrayList<Bitmap>();
    /**
     * Static, so the count survives across activity instances and keeps rising for the life of the
     * process.
     */
    private static int swipeCount = 0;
    private ViewPager viewPager;

    //For Ads
    BannerAdManager adManager = new BannerAdManager(this);
    private NativeAdLayout nativeAdLayout = null;
    NativeBannerAd bannerAd = null;

    /**
     * Opens the assets wallpaper1.jpg through wallpaper10.jpg in order. A file that fails to open
     * is logged and skipped, so the list can hold fewer than ten entries and later files shift
     * down an index. A stream that BitmapFactory cannot decode adds null.
     */
    private static ArrayList<Bitmap> loadWallpapers(Context c) {
        //load wallpapers
        ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
        for (int i = 1; i <= 10; i++) {
            try (InputStream in = c.getAssets().open("wallpaper" + i + ".jpg")) {
                bitmapList.add(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmapList;
    }

    /**
     * Static entry point that works without this screen being open. When the preference is on, it
     * decodes all assets afresh and picks one with AppUtils.randomInt over 0 to size - 1. It then
     * scales that bitmap with the same 480 by 800 arguments as the button and applies it; a failed
     * setBitmap is only logged.
     */
    public static void setRandomWallpaper(Context context) {
        if (AppUtils.isAutoWallpaperChange(context)) {
            ArrayList<Bitmap> wallpapers = loadWallpapers(context);
            Bitmap bitmap = AppUtils.scaleBitmap(wallpapers.get(AppUtils.randomInt(0, wallpapers.size() - 1)), 480.0F, 800.0F);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeMusic in onResume, so music plays only while this screen is resumed.
        MyApplication.pauseMusic();
        Log.d("VIDEOSLIST", "OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.resumeMusic();
        Log.d("VIDEOSLIST:", "START");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_fragment_pager);
        //Get the wallpapers.
        wallpapers = loadWallpapers(this);
        // Instantiate a ViewPager and a PagerAdapter.
        WallpaperPagerAdapter wallpagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(wallpagerAdapter);

        //For Banner Ads
        adManager.reloadBannerAd();

        //Initialize the Auto wallpaper change switch button
        final Switch autoChangeSwitch = (Switch) findViewById(R.id.switch2);
        // Set before the listener is attached, so restoring the saved state neither writes the
        // preference nor shows a snackbar.
        autoChangeSwitch.setChecked(AppUtils.isAutoWallpaperChange(this));
        //Set the listener
        autoChangeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Snackbar.make(findViewById(R.id.fragmentLinearLayout), "Wallpaper auto change is activated.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(findViewById(R.id.fragmentLinearLayout), "Wallpaper auto change is deactivated.", Snackbar.LENGTH_LONG).show();
                }
                AppUtils.setAutoWallpaperChange(WallpaperActivity.this, isChecked);
            }
        });

        //Set the navigation buttons listener
        findViewById(R.id.leftImageButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int oneStepBefore;
                        Log.d("", "CURRSTT:  " + WallpaperActivity.this.viewPager.getCurrentItem());
                        // Clamps at the first page: on page 0 the step gives -1, which is raised
                        // to 0.
                        if ((oneStepBefore = WallpaperActivity.this.viewPager.getCurrentItem() - 1) < 0)
                            oneStepBefore = 0;
                        WallpaperActivity.this.viewPager.setCurrentItem(oneStepBefore);
                    }
                }
        );
        findViewById(R.id.rightImageButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int oneStepAfter;
                        // Clamps at the last page: with 10 wallpapers on page 9 the step gives 10,
                        // which is lowered to 9.
                        if ((oneStepAfter = WallpaperActivity.this.viewPager.getCurrentItem() + 1) >= wallpapers.size())
                            oneStepAfter = wallpapers.size() - 1;
                        WallpaperActivity.this.viewPager.setCurrentItem(oneStepAfter);
                    }
                }
        );

        //Set the "Set Wallpaper" button listener
        findViewById(R.id.setWallpaperImageButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the pager's current index into the static list, so the applied
                        // image is the one on screen.
                        Bitmap bitmap = AppUtils.scaleBitmap(wallpapers.get(WallpaperActivity.this.viewPager.getCurrentItem()), 480.0F, 800.0F);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperActivity.this.getApplicationContext());
                        try {
                            wallpaperManager.setBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Shown only when setBitmap succeeded.
                        Snackbar.make(WallpaperActivity.this.findViewById(R.id.fragmentLinearLayout), "Wallpaper is set", Snackbar.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Replaces the default back behaviour: super is not called, and the activity finishes only
     * once the ad manager reports EAdsClosed; other events leave it open.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdManager.showAd(new AdEventListener() {
            @Override
            public void onAdEvent(AdEventListener.AdEvent adEvent) {
                if (adEvent == AdEvent.EAdsClosed) {
                    finish();
                }
            }
        });
    }

    /**
     * The page count follows the static list size, so it reflects whatever loadWallpapers returned
     * in the latest onCreate.
     */
    public static class WallpaperPagerAdapter extends FragmentPagerAdapter {
        WallpaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public Fragment getItem(int position) {
            return WallpaperPageFragment.newInstance(position);
        }
    }

    public static class WallpaperPageFragment extends Fragment {
        /**
         * Passes the position through arguments, so a fragment the framework recreates still knows
         * which bitmap to show.
         */
        static WallpaperPageFragment newInstance(int num) {
            WallpaperPageFragment f = new WallpaperPageFragment();
            Bundle args = new Bundle();
            args.putInt("position", num);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View swipeView = inflater.inflate(R.layout.wallpaper_swipe_fragment, container, false);
            ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView);
            Bundle args = getArguments();
            assert args != null;
            int pos = args.getInt("position");
            imageView.setImageBitmap(wallpapers.get(pos));
            // Counts view creations, not swipes: the pager builds views for neighbouring pages
            // ahead of time and rebuilds them when they come back. If
            // InterstitialAdManager.counter were 3, the 3rd, 6th and 9th creation would each
            // request an ad, with every event ignored.
            swipeCount++;
            if (swipeCount % InterstitialAdManager.counter == 0) {
                InterstitialAdManager.showAd(new AdEventListener() {
                    @Override
                    public void onAdEvent(AdEventListener.AdEvent adEvent) {
                    }
                });
            }
            return swipeView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner ads that onCreate loaded through reloadBannerAd.
        adManager.destroyAds();
    }
}
