/*
 * Besides setup and teardown around each test, offers helpers that drive screens as a user would:
 * finding views by text, tapping and dragging through the window's own touch dispatch, turning
 * wheels and reading toasts. Every wait goes through await, which advances the looper clock in
 * 100ms steps and fails after a minute of real time. tap and drag first call settle, which draws
 * the window frame by frame until the view stops moving. after() keeps a fixed order: pending
 * requests are cancelled and queued work is drained while the singletons still exist, then windows
 * close, and only then are the static fields cleared.
 */
package com.cyderix.tao;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.cyderix.commonlib.net.HttpCacheManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.widget.wheelview.WheelView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support, used as a @Rule: before each test the server stand-in runs on the port of the
 * api.host setting (pom.xml) with its seeded state; after it, the app's context-holding singletons
 * are dropped, as a new process would start without them (Robolectric makes a new Application per
 * test in the same JVM).
 */
public class StubApi extends ExternalResource {

    /**
     * Each entry is a class name and a static field joined by a colon; after() sets every one to
     * null, so a misspelt entry or a missing field fails the test with an AssertionError.
     */
    private static final String[] SINGLETONS = {
            "com.cyderix.tao.entity.resp.ReqManager:mInstance",
            "com.cyderix.tao.util.RequestConfigManager:instance",
            "com.cyderix.tao.util.ImageLoader:instance",
            "com.cyderix.tao.util.GalleryManager:instance",
            "com.cyderix.tao.uploadimage.UploadManager:instance",
            "com.cyderix.tao.uploadimage.util.ImageCompressor:instance",
            "com.cyderix.tao.uploadimage.util.TaskExecutor:instance",
            "com.cyderix.tao.util.ShareHelper:instance",
            "com.cyderix.commonlib.util.CustomToast:instance",
            "com.umeng.message.PushAgent:instance",
            "de.greenrobot.event.EventBus:defaultInstance",
            "com.cyderix.tao.base.BaseApplication:instance",
            "com.cyderix.tao.utils.DataAnalysis:instance",
            "com.cyderix.tao.utils.DialogManagement:instance",
            "com.cyderix.tao.utils.ShareManagement:instance",
            "com.cyderix.tao.utils.NotificationUtils:instance",
            "com.cyderix.tao.im.IMManager:instance",
            "com.cyderix.tao.im.RongCloudEvent:instance",
            "io.rong.imkit.RongIM:instance",
            "cn.welretec.zcore.DBUtils:mSingleton",
            "cn.welretec.zcore.DebugUtils:mSingleton",
            "com.bumptech.glide.Glide:glide",
    };

    @Override
    protected void before() {
        StubServer.start(URI.create(System.getProperty("api.host")).getPort());
        // reset() returns the store to its seeded state, so one test's changes do not carry into
        // the next.
        StubServer.store().reset();
        // a device's external storage is mounted (the app downloads there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void after() {
        // Replies still on their way belong to this test's screens: they are dropped, and what the
        // screens have queued runs now, while the app's singletons still stand, not in the next test.
        try {
            // The queue field is private, so it is read by reflection; with no HttpCacheManager
            // instance there is nothing to cancel.
            java.lang.reflect.Field queue = HttpCacheManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            RequestQueue requests = HttpCacheManager.getInstance() == null ? null
                    : (RequestQueue) queue.get(HttpCacheManager.getInstance());
            if (requests != null) {
                // A filter that always answers true cancels every request still pending.
                requests.cancelAll((RequestQueue.RequestFilter) request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs what the screens left queued while the singletons they may use are still in place.
        shadowOf(Looper.getMainLooper()).idle();
        // The test's windows close: a later test that changes the screen would lay them all out again.
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        // A second idle drains the callbacks posted while the windows closed.
        shadowOf(Looper.getMainLooper()).idle();
        // the earlier version's request queues stop with their process
        com.cyderix.tao.utils.DataManagement.exit();
        cn.welretec.zcore.HttpUtils.exit();
        // Removes any handler the app installed, so it does not catch failures in later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (String singleton : SINGLETONS) {
            // Gives the class name and the field name.
            String[] parts = singleton.split(":");
            try {
                java.lang.reflect.Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                // The target is null because the fields are static.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // the earlier version's database helper belongs to the old Application: the next test opens its own database
        com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(null);
        // Glide's request manager for the application context belongs to the old Application too
        try {
            java.lang.reflect.Field field = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            field.setAccessible(true);
            // get() returns Glide's shared retriever; clearing its application manager makes the
            // next test build one for its own Application.
            field.set(RequestManagerRetriever.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast the app showed (CustomToast), or null before any. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message view of the custom toast layout; a toast shown without that layout
        // fails here with a NullPointerException.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.cyderix.commonlib.R.id.toast_tv_msg)).getText().toString();
    }

    /** Waits for the toast with the text. */
    public static void awaitToast(String text) {
        try {
            // Only the latest toast counts, so an earlier toast with the text no longer matches
            // once a later one replaced it.
            await(() -> text.equals(toast()));
        } catch (AssertionError e) {
            // The failure names the toast actually shown last, which await's own message does not.
            throw new AssertionError("the last toast is " + toast() + ", not " + text, e);
        }
    }

    /** The texts of the text views under the view, none hidden on the way, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only VISIBLE views count; INVISIBLE and GONE subtrees are skipped, but views merely
        // scrolled out of sight are still collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The text view with exactly that text under the view, none hidden on the way, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // contentEquals compares the characters of any CharSequence, spanned text included, and
        // needs the whole text to match; a partial match is not found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first: the first match in child order wins.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The first list (RecyclerView) under the view, or null. */
    public static RecyclerView list(View view) {
        // Depth first, so a list inside another list is never returned; the outer one is found
        // first.
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Taps the view as a finger would, once its window has settled (frames drawn until the view
     * stands still, as a pager's scroll ends): scrolled into sight where it sits in a scrolling
     * parent, it must show, have a size and lie within its window; the touch goes to its centre
     * through the window, so that whatever shows there takes it.
     */
    public static void tap(View view) {
        // A drag of (0, 0) sends only down and up, which is a plain tap.
        drag(view, 0, 0);
    }

    /**
     * Puts a finger on the view as tap(View) does and drags it by (dx, dy) pixels in ten moves before lifting it (a
     * pull down on a list, a swipe across a pager); then the window draws a second of frames, in which the view
     * animations that the drag started run as on a device (a pull's spinner, which starts the refresh as it ends).
     */
    public static void drag(View view, float dx, float dy) {
        settle(view);
        touch(view, dx, dy);
    }

    /** Puts a finger on the settled view and drags it as drag(View, float, float) does. */
    private static void touch(View view, float dx, float dy) {
        assertTrue("not shown: " + view, view.isShown());
        // Fails the test rather than sending a touch that no view would receive.
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        // Asks scrolling parents to bring the whole view into sight at once, before its position
        // is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        View window = view.getRootView();
        int[] at = new int[2];
        // Coordinates are taken in the window because the events go to its root view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("outside the window: " + view, x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long time = SystemClock.uptimeMillis();
        boolean moves = dx != 0 || dy != 0;
        // Real view animations are switched on only for drags, so a pull's animation runs; a tap
        // keeps them off.
        ShadowView.setUseRealViewAnimations(moves);
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int move = 1; moves && move <= 10; move++)
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + move * 5, MotionEvent.ACTION_MOVE, x + dx * move / 10, y + dy * move / 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A drag draws all ten timed frames, a second in which its animations run to the end; a
        // tap only advances the looper 200ms.
        if (moves)
            settle(view, true);
        else
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Switched back off so later settles and taps run without real animations.
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Waits until the view shows the text, then taps it (a button, or a row through the text in it) once its window
     * has settled, looking again where the view was replaced meanwhile (a list that a late reply filled anew shows
     * the same text in a new row).
     */
    public static void tap(View root, String text) {
        View view = null;
        // Retries up to ten times while the found view is hidden after settling, as when a late
        // reply rebuilt a list; a view still hidden after that fails touch's first assertion.
        for (int tries = 0; tries < 10 && (view == null || !view.isShown()); tries++) {
            // Fails the test after a minute without the text.
            await(() -> find(root, text) != null);
            view = find(root, text);
            settle(view);
        }
        touch(view, 0, 0);
    }

    /** Waits until the screen shows the text, then taps it as tap(View, String) does. */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The shown view with the text under the view, scrolling the shown lists to it where needed, or null. */
    public static View reach(View root, String text) {
        // A view already in sight is returned without scrolling.
        View view = find(root, text);
        if (view == null && root.isShown() && root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount() && view == null; i++) {
                View child = group.getChildAt(i);
                if (child instanceof RecyclerView && child.isShown()) {
                    RecyclerView list = (RecyclerView) child;
                    // Scrolls one position at a time, letting the main looper lay out each, until
                    // the text appears; only the first match is kept.
                    for (int p = 0; p < list.getAdapter().getItemCount() && view == null; p++) {
                        list.scrollToPosition(p);
                        shadowOf(Looper.getMainLooper()).idle();
                        view = find(list, text);
                    }
                } else {
                    // Other children are searched the same way, so lists nested inside layouts are
                    // reached too.
                    view = reach(child, text);
                }
            }
        }
        return view;
    }

    /** The list row (the RecyclerView's child) under the view that shows the text, scrolled to where needed. */
    public static View row(View root, String text) {
        View view = reach(root, text);
        // Climbs the parents until reaching the view held directly by a RecyclerView, which is the
        // row.
        while (view != null && !(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        // view is null only when reach found nothing; the message then lists the texts that were
        // shown instead.
        if (view == null)
            throw new AssertionError("no row shows " + text + " in " + texts(root));
        return view;
    }

    /** The intent of the screen that the given one (or the application, where no screen started it) started last, once it has started one. */
    public static Intent started(ContextWrapper from) {
        Intent[] intent = new Intent[1];
        // The array carries the intent out of the lambda, which may only capture effectively final
        // locals; getNextStartedActivity removes the intent it returns.
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The screen of the intent, started as the system starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // setup() takes the screen through create to visible, so it is laid out when returned.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the given one (or the application) started last, started as the system starts it. */
    public static <T extends Activity> T next(ContextWrapper from) {
        return start(started(from));
    }

    /** Waits for a showing dialog with the text; returns the content of the one shown last. */
    public static View dialog(String text) {
        View[] content = new View[1];
        await(() -> {
            // All shown dialogs are checked without stopping, so when several match, the last one
            // in the list wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null)
                    content[0] = dialog.getWindow().getDecorView();
            return content[0] != null;
        });
        return content[0];
    }

    /** Waits for a showing dialog with the text, then taps the text there. */
    public static void tapDialog(String text) {
        tap(dialog(text), text);
    }

    /** Taps the confirm button of the showing dialog with the text. */
    public static void confirm(String text) {
        // The button is looked up only in the matching dialog, so another dialog's confirm button
        // is never tapped.
        tap(dialog(text).findViewById(R.id.confirm_button));
    }

    /** Picks the values (year, month, day) in the date popup shown last, as pick does. */
    public static void pickDate(String... values) {
        // The wheel ids line up with the values in order: year, month, day.
        pick(R.id.dialog_date_layout_sure, new int[] {R.id.dialog_date_wv_year, R.id.dialog_date_wv_month, R.id.dialog_date_wv_day}, values);
    }

    /**
     * Turns the wheels of the popup shown last to the values, each to its place as a scroll ends there, and taps
     * its 确定 (sure).
     */
    public static void pick(int sure, int[] wheels, String... values) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < values.length; i++) {
            WheelView wheel = popup.findViewById(wheels[i]);
            // Tries indexes 0 to 99 through setCurrentItem, so listeners fire as after a scroll; a
            // value not found leaves the wheel where the last call put it.
            for (int item = 0; item < 100 && !values[i].equals(wheel.getCurItemText()); item++)
                wheel.setCurrentItem(item);
        }
        tap(popup.findViewById(sure));
    }

    /** Draws the view's window, 100 ms of the clock a frame (a second at most), until the view stands still. */
    private static void settle(View view) {
        settle(view, false);
    }

    /** Draws the view's window as settle(View) does, or, timed, all ten frames, each at its time as a device draws it. */
    private static void settle(View view, boolean timed) {
        View window = view.getRootView();
        // Starting from -1 means the first frame ordinarily cannot end the wait.
        int[] before = {-1, -1};
        int[] at = new int[2];
        for (int i = 0; i < 10; i++) {
            // Each frame advances the looper clock 100ms, so ten frames cover a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (timed)
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            if (window.getWidth() > 0 && window.getHeight() > 0)
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            view.getLocationInWindow(at);
            // The view stands still when no layout is pending and its position matches the
            // previous frame; after ten frames the method returns anyway.
            if (!timed && !view.isLayoutRequested() && at[0] == before[0] && at[1] == before[1])
                return;
            // Copied because at is refilled each frame.
            before = at.clone();
        }
    }

    /** Stores a login with a fresh token of the dealer, as the app keeps it after logging in. */
    public static String storeLogin(String userName) {
        EntityLoginInfo info = new EntityLoginInfo();
        info.setToken(StubServer.store().newToken(StubServer.store().account(userName)));
        // Saved under the preferences name user_config with the key loginInfo.
        SpUtil.saveObject(RuntimeEnvironment.getApplication(), "user_config", "loginInfo", info);
        return info.getToken();
    }

    /**
     * Runs the main looper (where Volley delivers replies), 100 ms of the screens' clock at a time,
     * until the condition holds.
     */
    public static void await(BooleanSupplier done) {
        // Sixty seconds of real time, not of looper time.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            // Each pass advances the looper clock 100ms, so delayed messages come due as well as
            // those already waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.nanoTime() > end) {
                // fail throws an AssertionError, which awaitToast catches to name the toast shown
                // last.
                fail("no reply from the server stand-in in time");
            }
            try {
                // A short real pause gives work on other threads time to post back to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
