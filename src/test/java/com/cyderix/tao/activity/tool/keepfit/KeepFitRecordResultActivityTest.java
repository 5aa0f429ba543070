/*
 * Drives the maintenance-record result screen against the stub server. Each test logs in as
 * dealer01 and reaches a result through the query screen's history. It then acts on the result and
 * checks both the screen text and dealer01's stored data. The open helper fixes the navigation
 * order: query screen, the title bar's right button, the history row, then the result. It keeps
 * the history screen in a field so a test can check that list later. The car helper reads a stored
 * car back, so tests can assert on its wburl after a report is shown or cancelled.
 */
package com.cyderix.tao.activity.tool.keepfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.util.StoragePaths;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KeepFitRecordResultActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Set by open and read by the deletion test to see the deleted query's row leave the history
     * list; it stays null in a test that never calls open.
     */
    private Activity history;

    /** The result of a query, opened from its row in the history (the query screen's right button). */
    private KeepFitRecordResultActivity open(String vin) {
        ToolTests.login("dealer01");
        KeepFitRecordActivity query = Robolectric.buildActivity(KeepFitRecordActivity.class).setup().get();
        StubApi.tap(query.getTitleBar().findViewById(R.id.base_tv_right));
        history = StubApi.next(query);
        StubApi.tap(history, vin);
        KeepFitRecordResultActivity result = StubApi.next(history);
        // Waiting for the VIN on the result screen means callers only assert once the result has
        // loaded, not on a half-filled screen.
        StubApi.await(() -> ToolTests.shows(result, vin));
        return result;
    }

    /**
     * Linear search of dealer01's stored cars by UcarID; it returns null when no car matches, so
     * callers that chain get(...) on the result need the id to exist.
     */
    private static JsonObject car(String id) {
        for (JsonObject car : StubServer.store().account("dealer01").cars)
            if (id.equals(car.get("UcarID").getAsString()))
                return car;
        return null;
    }

    @Test
    public void aReportIsShownOnTheListedCarOfItsVinAndTheShowingIsCancelled() {
        KeepFitRecordResultActivity result = open("LSVAB2180F2030002");
        assertTrue(ToolTests.shows(result, "暂未展示"));
        StubApi.tap(result, "去展示维保报告");

        KeepFitSelectCarActivity select = StubApi.next(result);
        StubApi.await(() -> ToolTests.shows(select, "大众 速腾 2016款 1.4T 自动豪华型"));
        StubApi.tap(select, "确定展示");
        // The report is attached only once the selection screen finishes, so the store is read
        // after that point and not right after the tap.
        StubApi.await(select::isFinishing);
        assertEquals("/img/wbreport203_600x1600.png", car("30002").get("wburl").getAsString());
        StubApi.await(() -> ToolTests.shows(result, "取消展示维保报告"));
        assertTrue(ToolTests.shows(result, "大众 速腾 2016款 1.4T 自动豪华型"));

        StubApi.tap(result, "取消展示维保报告");
        StubApi.tapDialog("确定");
        StubApi.await(() -> ToolTests.shows(result, "暂未展示"));
        // Cancelling removes the wburl property altogether, which is why the check is assertNull
        // and not an empty value.
        assertNull(car("30002").get("wburl"));
    }

    @Test
    public void aQueryWithoutReportIsDeletedAndLeavesTheHistory() {
        KeepFitRecordResultActivity result = open("LFV3A23C8G3030777");
        assertTrue(ToolTests.shows(result, "未查到维保记录"));
        StubApi.tap(result, "删除此查询记录");
        StubApi.tapDialog("确定");

        StubApi.await(result::isFinishing);
        // dealer01's stored query records number 3 once this one is deleted; the history is then
        // polled until its row for the VIN goes away.
        assertEquals(3, StubServer.store().account("dealer01").tools.wbRecords.size());
        StubApi.await(() -> !ToolTests.shows(history, "LFV3A23C8G3030777"));
    }

    /** The album (MediaStore) decodes the saved picture: it needs real graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReportImageOpensAndIsSavedToTheAlbum() {
        KeepFitRecordResultActivity result = open("LSVAB2180F2030001");
        StubApi.tap(result, "查看报告");
        KeepFitReportActivity report = StubApi.next(result);
        StubApi.await(() -> ToolTests.shows(report, "保存"));
        StubApi.tap(report, "保存");
        StubApi.tap(ToolTests.popup(), "保存图片");

        StubApi.await(() -> "已保存到系统相册".equals(StubApi.toast()));
        // Only the number of files and a non-empty name are checked, since the saved file's name
        // is not fixed by this test.
        String[] saved = new File(StoragePaths.IMAGE_SAVE_DIR).list();
        assertEquals(1, saved.length);
        assertFalse(saved[0].isEmpty());
    }
}
