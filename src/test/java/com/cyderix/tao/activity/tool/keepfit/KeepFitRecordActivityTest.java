/*
 * Robolectric tests of the maintenance-record query by VIN: charging a query to the quota, reusing
 * an earlier record, refusal without quota or coins, and the query history with its search. fill
 * types the VIN and takes the album request that the upload button started. It writes a real
 * 320x240 JPEG with ImageIO, hands its path back as the album's result, and waits until the search
 * button is enabled. Each test checks both the screen and the dealer's tools and asset data in the
 * StubServer store.
 */
package com.cyderix.tao.activity.tool.keepfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.cyderix.tao.activity.tool.ToolTests;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KeepFitRecordActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static List<JsonObject> records() {
        // dealer01's stored query records, looked up in the store again on each call.
        return StubServer.store().account("dealer01").tools.wbRecords;
    }

    /** Types the VIN and hands the photo picked in the album to the screen, which uploads it. */
    private static void fill(KeepFitRecordActivity query, String vin) throws IOException {
        ((EditText) query.findViewById(R.id.keep_fit_et_vin)).setText(vin);
        StubApi.tap(query.findViewById(R.id.keep_fit_iv_upload));
        // Takes the pending start for a result, so the album result below can be matched to that
        // request.
        ShadowActivity.IntentForResult album = shadowOf(query).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
        // Writes a real JPEG in the app's files dir. Its path goes back as a one-element
        // sel_pic_list array, the form in which the album returns its picks.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(query).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("sel_pic_list", new String[] {photo.getPath()}));
        // The search button enables only after the screen has handled the photo, so no query can
        // run ahead of it.
        StubApi.await(() -> query.findViewById(R.id.keep_fit_btn_search).isEnabled());
    }

    @Test
    public void aQueryOfANewVinIsChargedToTheQuotaAndListed() throws IOException {
        ToolTests.login("dealer01");
        KeepFitRecordActivity query = ToolTests.openTool(2);
        // The remaining quota loads from the server: 3 before the query and 2 after it.
        StubApi.await(() -> ToolTests.shows(query, "您当前的维保查询余量：3次"));
        assertTrue(ToolTests.shows(query, "次查询"));

        fill(query, "LSVAB2180F2030003");
        StubApi.tap(query.findViewById(R.id.keep_fit_btn_search));
        StubApi.tapDialog("确认查询");
        StubApi.await(() -> ToolTests.shows(query, "您当前的维保查询余量：2次"));
        assertEquals("查询成功，已生成维保报告", StubApi.toast());
        JsonObject record = records().get(0);
        assertEquals("LSVAB2180F2030003", record.get("vincode").getAsString());
        assertEquals(3, record.get("status").getAsInt());
        // The store's wbremain asset drops from 3 to 2, matching the quota shown on screen.
        assertEquals("2", StubServer.store().account("dealer01").shop.asset.get("wbremain").getAsString());
    }

    @Test
    public void aVinQueriedBeforeOpensItsRecordInsteadOfBeingCharged() throws IOException {
        ToolTests.login("dealer01");
        KeepFitRecordActivity query = Robolectric.buildActivity(KeepFitRecordActivity.class).setup().get();
        fill(query, "LSVAB2180F2030002");
        StubApi.tap(query.findViewById(R.id.keep_fit_btn_search));
        // This VIN was queried before, so the search leads to a dialog that offers the old record,
        // and the quota stays at 3.
        StubApi.await(() -> ToolTests.shows(query, "您当前的维保查询余量：3次"));
        StubApi.tapDialog("查看记录");

        Activity result = StubApi.next(query);
        StubApi.await(() -> ToolTests.shows(result, "LSVAB2180F2030002"));
        assertTrue(ToolTests.shows(result, "有维保记录"));
        // records() keeps its 4 entries, so viewing the old record adds none.
        assertEquals(4, records().size());
    }

    @Test
    public void withoutQuotaAndCoinsTheQueryIsRefused() throws IOException {
        ToolTests.login("dealer02");
        KeepFitRecordActivity query = Robolectric.buildActivity(KeepFitRecordActivity.class).setup().get();
        // Waiting for the coin text makes sure dealer02's account has loaded before the query is
        // made.
        StubApi.await(() -> ToolTests.shows(query, "车源币"));
        fill(query, "LSVAB2180F2030101");
        StubApi.tap(query.findViewById(R.id.keep_fit_btn_search));
        StubApi.tapDialog("确认查询");
        StubApi.await(() -> "车源币余额不足，请充值后再查询".equals(StubApi.toast()));
        // The refused query leaves no record in dealer02's store.
        assertTrue(StubServer.store().account("dealer02").tools.wbRecords.isEmpty());
    }

    @Test
    public void theHistoryListsTheQueriesAndTheSearchFindsAVin() {
        ToolTests.login("dealer01");
        KeepFitRecordActivity query = Robolectric.buildActivity(KeepFitRecordActivity.class).setup().get();
        StubApi.tap(query.getTitleBar().findViewById(R.id.base_tv_right));
        Activity history = StubApi.next(query);
        StubApi.await(() -> ToolTests.shows(history, "LHGCR2650F8030005"));
        // The stored records cover several statuses, and each status text must appear in the list.
        assertTrue(ToolTests.shows(history, "查询中"));
        assertTrue(ToolTests.shows(history, "未查到维保记录"));
        assertTrue(ToolTests.shows(history, "已展示"));
        assertTrue(ToolTests.shows(history, "去展示"));

        StubApi.tap(((com.cyderix.tao.activity.base.BaseActivity) history).getTitleBar().findViewById(R.id.base_iv_right));
        KeepFitRecordSearchActivity search = StubApi.next(history);
        EditText field = search.getTitleBar().getEtSearch();
        field.setText("0777");
        // onEditorAction with IME_ACTION_SEARCH sends the query as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubApi.await(() -> ToolTests.shows(search, "LFV3A23C8G3030777"));
        // The query matches only part of a VIN. A stored VIN without that part must not appear,
        // which shows the list is filtered rather than extended.
        assertFalse(ToolTests.shows(search, "LSVAB2180F2030001"));
    }
}
