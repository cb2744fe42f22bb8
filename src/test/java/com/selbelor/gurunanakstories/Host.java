/*
 * Plays the phone for the driver and the tests. It keeps its own stack of Robolectric
 * ActivityControllers, moving them through their lifecycles as the app starts and finishes
 * activities. settle runs the main looper until 0.6 s of real time pass with nothing happening,
 * and every user action ends in settle. Views are looked up only among those visible in a shown
 * dialog and the top activity. report prints the screen, then the outside intents, snackbars,
 * toasts, notifications and wallpaper that are new since its last call. serve must run before
 * launch so the proxy points at the server.
 */
package com.selbelor.gurunanakstories;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evronex.alarmservices.AlarmReceiver;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.selbelor.ads.AdLoadHandler;
import com.selbelor.ads.InterstitialAdManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.Stream;
import java.nio.file.StandardCopyOption;
import java.nio.file.Path;
import java.nio.file.Files;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the start and the tests: runs the activities the app starts, settles the
 * main looper and background work, finds views as a user would, and reports what the app did.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom to top; the last controller is the foreground activity, the one top returns.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents handed to other apps, notifications posted and toasts shown, in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** Snackbars shown, seen as they come up (they hide themselves after a while). */
    public final List<String> snackbars = new ArrayList<>();
    /**
     * Snackbar text views already recorded, so a snackbar that stays up over many passes is
     * counted once.
     */
    private final List<View> snackbarViews = new ArrayList<>();
    /**
     * The toast count at the last report. A toast is reported only when the count has grown, and
     * then only the latest one.
     */
    private int toastsSeen;
    /**
     * Notifications already reported, so each appears in one report only.
     */
    private final List<Notification> notificationsSeen = new ArrayList<>();
    /**
     * The wallpaper bitmap at the last report. A different bitmap object counts as a newly set
     * wallpaper.
     */
    private Bitmap wallpaper;
    /**
     * The network info first seen, kept so that network(true) can put it back after network(false)
     * cleared it.
     */
    private NetworkInfo network;
    /**
     * Real-time milliseconds at the last settle pass. Each pass advances the looper clock by the
     * time since then, starting from construction.
     */
    private long lastTick = System.nanoTime() / 1000000;
    public ContentServer server;

    public Host() {
        newProcess();
    }

    /** As in a new process: the app's statics at their first values, and no file roots cached from another one. */
    public void newProcess() {
        AdLoadHandler.adLoaded = false;
        SplashActivity.language = "hindi";
        SplashActivity.notificationType = -1;
        MainMenuActivity.rateDialogShown = false;
        MainMenuActivity.resumed = false;
        VideosListActivity.toggleButtons = true;
        InterstitialAdManager.canShowAd = true;
        InterstitialAdManager.adsBlocked = false;
        InterstitialAdManager.showFacebookAds = true;
        InterstitialAdManager.showPercent = 10;
        InterstitialAdManager.version = 0;
        InterstitialAdManager.counter = 3;
        InterstitialAdManager.maxWaitSeconds = 3;
        try {
            // FileProvider caches path roots in a static map. Clearing it makes the next use read
            // them again, as a fresh process would.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the content-server stand-in on loopback and points the JVM's proxy at it. */
    public Host serve(File root) {
        server = new ContentServer(root);
        // start returns the port it bound. The http.proxy properties route the app's HTTP requests
        // through the server, so URLs keep their own host names.
        int port = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return this;
    }

    /** Copies the served content under root, for a test that changes it before the start. */
    public static Path copyOfContent(Path root) throws IOException {
        Path from = new File("stubs/content").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator)
                if (!Files.isDirectory(p)) {
                    // Only regular files are copied, and their parent directories are made as
                    // needed. The relative path is resolved as a string so that it works across
                    // file systems.
                    Path to = root.resolve(from.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
        }
        return root;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Sends the launcher intent, with extras as a notification tap carries them. */
    public void launch(Intent extras) {
        // getLaunchIntentForPackage gives the intent for the manifest's launcher activity. It is
        // started on Host's own stack and then settled.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) intent.putExtras(extras);
        start(intent);
        settle();
    }

    /** A start in a new process: the activities end as on the process's death, statics go back, files and preferences stay. */
    public void restart(Intent extras) {
        // Only the top activity gets pause and stop; the rest are dropped. ShadowDialog.reset
        // forgets the dialogs of the old run.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.clear();
        ShadowDialog.reset();
        newProcess();
        launch(extras);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            // The controller is built from the component class name, so only explicit intents for
            // this app reach here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
            // The activity below is paused before the new one is created, and stopped only after
            // setup. One already finishing is left for turn to stop and destroy.
            if (below != null && !below.get().isFinishing()) below.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked for, and closes finished activities; true when anything changed. */
    private boolean turn() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            // Intents for this app's own components start here. Any other, such as a chooser or an
            // intent without a component, is kept in outside.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
                start(next);
            else
                outside.add(next);
        }
        // Walks from the top down so that removals leave lower indices valid. Only a removed top
        // is paused, and the activity under it is then restarted and resumed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) c.pause();
            c.stop().destroy();
            if (wasTop && top() != null) stack.get(stack.size() - 1).restart().resume();
        }
        return changed;
    }

    /** Runs the main looper, with its clock following real time, until nothing has happened for a while. */
    public void settle() {
        // quiet is the time of the last activity seen. The loop ends once 600 ms of real time pass
        // with an idle looper and no stack change.
        long quiet = System.nanoTime();
        while (true) {
            long now = System.nanoTime() / 1000000;
            long step = Math.max(0, now - lastTick);
            lastTick = now;
            // busy is read before idling, so the work this pass runs keeps the loop going for
            // another quiet period.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // idleFor moves the looper clock by the real time since the last pass, so a post
            // delayed by 1000 ms runs after about a second of settling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            // The screen's refresh: drawing runs the views' scrolls and slides (drawers, pagers).
            for (View root : roots()) root.draw(new Canvas());
            for (View v : visibleViews())
                if ("snackbar_text".equals(idName(v)) && !snackbarViews.contains(v)) {
                    snackbarViews.add(v);
                    snackbars.add(((TextView) v).getText().toString());
                }
            if (turn()) busy = true;
            if (busy) quiet = System.nanoTime();
            else if (System.nanoTime() - quiet > 600000000L) break;
            try {
                // The sleep gives background threads real time to finish and post back to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets ms of time pass, for the app's threads and its clock alike. */
    public void waitFor(long ms) {
        // Each settle lasts at least 600 ms, so waitFor can overrun ms; for example, waitFor(100)
        // settles once.
        long end = System.nanoTime() / 1000000 + ms;
        while (System.nanoTime() / 1000000 < end) {
            settle();
        }
    }

    public Dialog dialog() {
        // Dismissed dialogs stay in ShadowDialog's list, so the first one still showing is
        // returned.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing()) return d;
        return null;
    }

    /** The root views a user sees: a shown dialog over the top activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = dialog();
        // The dialog comes first, so find matches a dialog's views before those of the activity
        // under it.
        if (d != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    public static String idName(View v) {
        // A view with no positive id, or with an id not in the resources, has no name.
        if (v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean visible(View v) {
        // isShown needs the view and every ancestor visible and attached. getGlobalVisibleRect
        // also needs some area on screen, so zero-size or clipped-away views drop out.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View v, List<View> out) {
        // The walk is depth first with parents before children, and a hidden group's children are
        // skipped with it.
        if (!visible(v)) return;
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public List<View> visibleViews() {
        List<View> out = new ArrayList<>();
        for (View root : roots()) collect(root, out);
        return out;
    }

    /** The visible view with this id name, text or content description. */
    public View find(String key) {
        // Matches by id name, text or content description. The first match in walk order wins, so
        // a parent comes before its children.
        for (View v : visibleViews()) {
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            if (key.equals(idName(v)) || (text != null && key.contentEquals(text))
                    || (v.getContentDescription() != null && key.contentEquals(v.getContentDescription())))
                return v;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    public void tap(String key) {
        View v = find(key);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            // A list hears a pick of one of its items through its item click.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else v.performClick();
        settle();
    }

    public void type(String key, String text) {
        ((EditText) find(key)).setText(text);
        settle();
    }

    public void select(String key, String item) {
        Spinner spinner = (Spinner) find(key);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) spinner.setSelection(i);
        settle();
    }

    public void rate(String key, float stars) {
        ((RatingBar) find(key)).setRating(stars);
        settle();
    }

    /** Drags the top card of the deck on screen across most of its width. */
    public void swipe(boolean left) {
        View deck = null;
        // The last SwipePlaceHolderView in walk order is the one dragged.
        for (View v : visibleViews()) if (v instanceof SwipePlaceHolderView) deck = v;
        // A left swipe drags from 90% to 10% of the deck's width at half its height; on a 400 px
        // deck that is 360 to 40. The drag runs as ten moves 10 ms apart, with the up at 120 ms.
        float from = left ? deck.getWidth() * 0.9f : deck.getWidth() * 0.1f, to = left ? deck.getWidth() * 0.1f : deck.getWidth() * 0.9f;
        float y = deck.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++)
            deck.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
        settle();
    }

    public void back() {
        Dialog d = dialog();
        // A shown dialog gets the back press first; otherwise the top activity gets it.
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
        settle();
    }

    /** The phone's network: off, or back to the one it had. */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is taken only on the first call, before anything clears it, so later
        // calls restore the original.
        if (network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The broadcast AlarmManager sends when the daily alarm fires. */
    public void alarm() {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        settle();
    }

    /** A push message, delivered as the messaging service's start command. */
    public void push(String title, String body) {
        Intent intent = new Intent(app, MyFirebaseMessagingService.class).putExtra("title", title).putExtra("body", body);
        // Created, given one start command with start id 1, then destroyed, which makes one
        // delivery per call.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).destroy();
        settle();
    }

    public void shot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        // The bitmap is at least 1×1, so a root not yet laid out still gives a PNG.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    public Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** What a user sees now, and what the app did since the last report. */
    public String report() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
        List<View> views = new ArrayList<>();
        for (View root : roots()) {
            views.clear();
            collect(root, views);
            // When a dialog is shown, its views are listed under "dialog:" and the activity's
            // under "under it:".
            if (dialog() != null) out.append(root == dialog().getWindow().getDecorView() ? "dialog:\n" : "under it:\n");
            report(views, out);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toastsSeen = ShadowToast.shownToastCount();
        for (String text : snackbars) out.append("snackbar: ").append(text).append('\n');
        snackbars.clear();
        for (Intent intent : outside) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner != null ? inner : intent;
            // For a chooser, the wrapped intent is printed instead, for example ACTION_SEND with
            // its stream extra.
            out.append("to another app: ").append(shown.getAction()).append(' ').append(shown.getData() == null ? "" : shown.getData())
                    .append(shown.getExtras() == null ? "" : " " + shown.getExtras()).append('\n');
        }
        outside.clear();
        // Each posted notification not reported before, one that replaces a shown one too.
        for (Notification n : notifications()) {
            if (notificationsSeen.contains(n)) continue;
            notificationsSeen.add(n);
            out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        Bitmap now = wallpaper();
        // Compared by reference with the bitmap from the last report.
        if (now != null && now != wallpaper) out.append("wallpaper set: ").append(now.getWidth()).append('x').append(now.getHeight()).append('\n');
        wallpaper = now;
        return out.toString();
    }

    private static void report(List<View> views, StringBuilder out) {
        for (View v : views) {
            // Groups are listed only when they have a content description. Views with neither id
            // name nor text are left out.
            if (v instanceof ViewGroup && v.getContentDescription() == null) continue;
            String id = idName(v);
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
            // A RatingBar is shown as its rating, for example "3.5 stars".
            if (v instanceof RatingBar) text = ((RatingBar) v).getRating() + " stars";
            if (id == null && (text == null || text.length() == 0)) continue;
            // Each line reads "  id: text", with "-" for no id, and CompoundButtons add [on] or
            // [off].
            out.append("  ").append(id == null ? "-" : id);
            if (text != null && text.length() > 0) out.append(": ").append(text.toString().replace('\n', ' '));
            if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? " [on]" : " [off]");
            out.append('\n');
        }
    }
}
