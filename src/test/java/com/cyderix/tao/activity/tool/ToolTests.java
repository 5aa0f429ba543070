/*
 * Static helpers shared by the tools tab tests. login puts a dealer's account into both the saved
 * preferences and the application object, so tests call it before building any screen that reads
 * the login. toolsTab and tapTool drive Home's tools grid, and openTool chains them with
 * StubApi.next to return the started screen. popup and returnResult first run pending main-looper
 * work so the screen's reaction is visible. shows searches every text StubApi finds under an
 * activity's decor view for a contained part.
 */
package com.cyderix.tao.activity.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test support for the tools tab: a logged-in dealer as the app holds it, and what a screen shows. */
public final class ToolTests {

    private ToolTests() {
    }

    /** Stores the dealer's login and puts its account into the app, as the start does after login. */
    public static void login(String userName) {
        JsonObject json = new JsonObject();
        // The token comes from StubApi.storeLogin, so the app's token matches the login the server
        // holds.
        json.addProperty("Token", StubApi.storeLogin(userName));
        // as the server sends it: its image and page paths as URLs on the server
        json.add("AccountContent", JsonParser.parseString(StubServer.store().account(userName).AccountContent.toString()
                .replaceAll("\"(/(img|web|files)/)", "\"" + StubServer.baseUrl() + "$1")));
        EntityLoginInfo info = new Gson().fromJson(json, EntityLoginInfo.class);
        // The same info object goes into the user_config preferences and onto the application
        // instance, so screens that read either source see the same account.
        SpUtil.saveObject(RuntimeEnvironment.getApplication(), "user_config", "loginInfo", info);
        CydeRixApplicationLike.getInstance().setEntityLoginInfo(info);
    }

    public static boolean shows(Activity activity, String text) {
        // Matches on a contained part, so a short text also matches inside a longer one. It
        // returns true at the first hit.
        for (String t : StubApi.texts(activity.getWindow().getDecorView()))
            if (t.contains(text))
                return true;
        return false;
    }

    /** Home with its tools tab shown. */
    public static HomeActivity toolsTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubApi.tap(home.findViewById(R.id.home_rb_tool));
        return home;
    }

    /** Taps the title of the tool at that position of the tools tab, as a finger would. */
    public static void tapTool(HomeActivity home, int position) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_fragment_tool);
        // the first holder is the list's refresh header
        StubApi.tap(grid.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.tv_tool_title));
    }

    /** Opens the tools tab on Home and taps the tool at that position; returns the screen it starts. */
    public static <A extends Activity> A openTool(int position) {
        HomeActivity home = toolsTab();
        tapTool(home, position);
        return StubApi.next(home);
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        // Idles the main looper first so that a popup posted by the last tap is showing before the
        // latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the result that the opened screen set back to the screen that opened it for a result. */
    public static void returnResult(Activity caller, Activity opened) {
        // Passes the opened screen's own intent as the request it answers, plus the code and data
        // it set as its result. Idling afterwards runs the caller's handling of the result.
        shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
