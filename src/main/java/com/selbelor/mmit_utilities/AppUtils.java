/*
 * Static helpers used across the app. Preferences all live in one private file, and lists are
 * stored as one string of ids, each followed by "#". Text files and assets are read and written as
 * UTF-8. The rest covers screen and network queries, random numbers, toasts, and intents that
 * open, share or mail through other apps. Methods that take no Context use
 * MyApplication.getAppContext(), so they only work once the Application's onCreate has set its
 * instance.
 */
package com.selbelor.mmit_utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class AppUtils {
    private static final String PREFS_NAME = "app_prefs";
    /**
     * Key of the featured video id list, kept in the format that moveToEndOfPrefList writes.
     */
    private static final String FEATURED_VIDEO_IDS = "FEATURED_VIDEO_IDS";
    /**
     * One shared generator, so repeated randomInt calls draw from the same sequence instead of
     * creating a new one each time.
     */
    private static final Random random = new Random();

    // preferences

    static SharedPreferences getPrefs(Context context) {
        // Every preference helper in the app goes through here, so all keys share this single
        // private file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default comes before the key, the reverse of SharedPreferences.getString.
     */
    public static String getStringPref(Context context, String defaultValue, String key) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setStringPref(Context context, String value, String key) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIntPref(Context context, String key) {
        return getIntPrefWithDefault(context, 0, key);
    }

    public static int getIntPrefWithDefault(Context context, int defaultValue, String key) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void setIntPref(Context context, int value, String key) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Splits the value saved under key at each "#".
     */
    public static String[] getStringArrayPref(Context context, String defaultValue, String key) {
        // A missing or empty value yields a one-element array holding "", because String.split
        // never returns an empty array for an empty string.
        return getStringPref(context, defaultValue, key).split("#");
    }

    /**
     * The ids saved under key by moveToEndOfPrefList, oldest first.
     */
    public static String[] getPrefList(Context context, String key) {
        String list = getStringPref(context, "", key);
        // The length check turns an empty value into an empty array, where split would give {""}.
        // For "a#b#", split drops the trailing empty string and gives {"a","b"}.
        return list.length() == 0 ? new String[0] : list.split("#");
    }

    /**
     * Removes id from the list saved under key and adds it again at the end, so it stands there
     * once, last.
     */
    public static void moveToEndOfPrefList(Context context, String id, String key) {
        // Ids should contain no "#", since it is the separator and such an id would read back as
        // several items.
        StringBuilder list = new StringBuilder();
        for (String item : getPrefList(context, key)) {
            // Every earlier copy of id is skipped, so the rewritten list holds it once. For a
            // stored "a#b#c#" and id "b", the new value is "a#c#b#".
            if (!item.equals(id))
                list.append(item).append("#");
        }
        list.append(id).append("#");
        setStringPref(context, list.toString(), key);
    }

    public static void addFeaturedVideoId(Context context, String id) {
        // The latest added id ends up last in getFeaturedVideoIds.
        moveToEndOfPrefList(context, id, FEATURED_VIDEO_IDS);
    }

    public static String[] getFeaturedVideoIds(Context context) {
        return getPrefList(context, FEATURED_VIDEO_IDS);
    }

    public static String getName(Context context) {
        return getStringPref(context, "", "USER_NAME");
    }

    public static void setName(Context context, String name) {
        setStringPref(context, name, "USER_NAME");
    }

    public static boolean isAutoWallpaperChange(Context context) {
        // Auto wallpaper change is off until it is set.
        return getPrefs(context).getBoolean("AUTO_WALLPAPER_CHANGE", false);
    }

    public static void setAutoWallpaperChange(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("AUTO_WALLPAPER_CHANGE", enabled).apply();
    }

    // files and text

    public static File getExternalDir() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable, so internal storage
        // serves as the fallback.
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public static String readFileText(File dir, String name) {
        File file = new File(dir, name);
        // A missing file returns null without raising an exception.
        if (!file.exists())
            return null;
        try {
            // readText closes the stream, including when reading fails.
            return readText(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves text as dir/name, creating dir; a null text writes nothing.
     */
    public static void writeFile(String text, File dir, String name) {
        if (text == null)
            return;
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws and the error is only printed.
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(dir, name));
            try {
                // Encoded as UTF-8 to match the decoding in readText and readFileText.
                out.write(text.getBytes("UTF-8"));
            } finally {
                // Closing in finally releases the file even when write throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the asset cannot be read.
     */
    public static String readAssetText(Context context, String name) {
        try {
            return readText(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // An 8 KB buffer is filled repeatedly until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
                bytes.write(buffer, 0, count);
            // All bytes are decoded in one step, so a multi-byte character split across two reads
            // still comes out whole.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The texts between each &lt;tag&gt; and &lt;/tag&gt; in xml, in order; empty for a null xml.
     */
    public static ArrayList<String> splitByTag(String tag, String xml) {
        ArrayList<String> list = new ArrayList<String>();
        if (xml == null)
            return list;
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int start = xml.indexOf(open);
        while (start != -1) {
            // The close tag is searched only after the open tag. An open tag with no close ends
            // the loop, so the items found before it are kept.
            int end = xml.indexOf(close, start + open.length());
            if (end == -1)
                break;
            list.add(xml.substring(start + open.length(), end));
            // The next search starts past the close tag. For tag "v" and "<v>a</v>x<v>b</v>" this
            // gives ["a","b"].
            start = xml.indexOf(open, end + close.length());
        }
        return list;
    }

    /**
     * The same items, starting at index start and wrapping round to the first.
     */
    public static <T> ArrayList<T> rotateList(ArrayList<T> list, int start) {
        ArrayList<T> rotated = new ArrayList<T>();
        // start must not be negative, or the modulo gives a negative index. For [a,b,c] and start
        // 1 the result is [b,c,a]; start 4 gives the same. An empty list returns empty without
        // dividing.
        for (int i = 0; i < list.size(); i++)
            rotated.add(list.get((start + i) % list.size()));
        return rotated;
    }

    // device

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel using the system density. For example, at density 1.5, 3 dp
        // is 4.5, which rounds to 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Point getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        // The float sizes are truncated toward zero. The final true turns on filtering for
        // smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, so that case counts
        // as offline.
        return info != null && info.isConnected();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt(n) yields 0 to n-1, so adding min gives min to max. For example, min 1 and max 6
        // call nextInt(6) and return 1 to 6. If max is below min, nextInt gets a bound of 0 or
        // less and throws.
        return min + random.nextInt(max - min + 1);
    }

    public static String getAppPackage() {
        return MyApplication.getAppContext().getPackageName();
    }

    public static int getVersionCode() {
        try {
            return MyApplication.getAppContext().getPackageManager()
                    .getPackageInfo(getAppPackage(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package cannot be found.
            return 0;
        }
    }

    public static void showToast(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    // dialogs and other apps

    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String negativeText, String positiveText,
                                         final DialogListener listener) {
        // The dialog is not cancelable, so it closes only through one of the two buttons, and each
        // button reports its result to the listener.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick(dialog);
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick(dialog);
                    }
                })
                .show();
    }

    public static void openUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the intent.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static String getStoreUrl() {
        // Builds the store listing address from this app's own package name.
        return "https://play.google.com/store/apps/details?id=" + getAppPackage();
    }

    public static void rateApp(Context context) {
        openUrl(context, getStoreUrl());
    }

    public static void shareApp(Context context) {
        shareText(context, getStoreUrl());
    }

    public static void shareVideo(Context context, String url) {
        shareText(context, url);
    }

    private static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the target app each time.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void sendFeedback(Context context) {
        // A bare mailto: address limits handlers to email apps and leaves the recipient empty for
        // the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getAppPackage());
        context.startActivity(intent);
    }

    /**
     * Requests url in the background and ignores the answer.
     */
    public static void pingUrl(String url) {
        // The callback does nothing, so the response text and any failure are ignored.
        new TextDownloadTask(MyApplication.getAppContext(), new TextCallback() {
            @Override
            public void onTextReceived(String text) {
            }
        }).execute(url);
    }
}
