/*
 * Checks the dealer's assets screen and its record lists against the stub server's shop data.
 * openAssets opens the screen from Home's shop tab. Each record button starts a
 * CommonRecordActivity, and tapping a record opens a dialog of labelled values. Two tests first
 * spend coins through the batch top-placement and refresh screens driven by
 * BatchRefreshCarListActivityTest, then read the resulting balance and records. The spending must
 * therefore run before openAssets loads the figures.
 */
package com.cyderix.tao.activity.shop.assets;

import static com.cyderix.tao.StubApi.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.car.CarsTab;
import com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivity;
import com.cyderix.tao.activity.car.batch.BatchRefreshCarListActivityTest;
import com.cyderix.tao.activity.car.marketing.SetTopGeneralizeActivity;
import com.cyderix.tao.activity.shop.ShopTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyAssetsActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    private static MyAssetsActivity openAssets(String dealer) {
        HomeActivity home = ShopTab.open(dealer);
        StubApi.tap(home.findViewById(R.id.frg_shop_table_assets));
        return StubApi.next(home);
    }

    @Test
    public void theAssetsAndTheSixRecordListsShowWhatTheServerHolds() {
        MyAssetsActivity assets = openAssets("dealer01");
        // The balance text showing up is the sign that the asset figures have loaded.
        ShopTab.awaitShown(assets, "1200");
        assertTrue(ShopTab.shows(assets, "正在进行车源营销，而被冻结的车源币10个"));

        // each list: its button, its two records (title, then the first one's amount in its unit)
        String[][] lists = {
                {"购买记录", "刷新套餐（30天）", "车源币充值（100个）", "¥300"},
                {"资金记录", "2026-12-10", "2026-12-09", "-35币"},
                {"置顶记录", "大众 朗逸 2015款 1.6L 自动舒适版", "丰田 卡罗拉 2014款 1.6L 自动GL", "1辆"},
                {"刷新记录", "大众 速腾 2016款 1.4T 自动豪华型", "大众 朗逸 2015款 1.6L 自动舒适版", "6次"},
                {"维保查询", "LSVAB2180F2030001", "LHGCR2650F8030005", "1次"},
                {"发布车源", "本周发车", "上周发车", "3辆"},
        };
        // Every list is opened from the same assets screen, so each pass starts a new
        // CommonRecordActivity, taken with next(assets).
        for (String[] list : lists) {
            StubApi.tap(assets, list[0]);
            CommonRecordActivity records = StubApi.next(assets);
            ShopTab.awaitShown(records, list[1]);
            assertTrue(list[0], ShopTab.shows(records, list[2]));
            // The list name is the assert message, so a failure says which list lacked its record.
            assertTrue(list[0], ShopTab.shows(records, list[3]));
        }
    }

    @Test
    public void aRecordOpensItsDetailWithTheLabelsOfItsKind() {
        MyAssetsActivity assets = openAssets("dealer01");

        StubApi.tap(assets, "资金记录");
        CommonRecordActivity coins = StubApi.next(assets);
        ShopTab.awaitShown(coins, "-35币");
        StubApi.tap(coins, "-35币");
        View detail = StubApi.dialog("精准推广消费：");
        // A coin record's dialog has the expired-amount label; the top record's dialog checked
        // below lacks it.
        assertTrue(ShopTab.shows(detail, "过期额："));

        StubApi.tap(assets, "置顶记录");
        CommonRecordActivity tops = StubApi.next(assets);
        ShopTab.awaitShown(tops, "1辆");
        StubApi.tap(tops, "1辆");
        detail = StubApi.dialog("套餐使用量（天）：");
        assertTrue(ShopTab.shows(detail, "10"));
        assertFalse(ShopTab.shows(detail, "过期额："));
    }

    @Test
    public void coinsSpentTodayOnATopPlacementAndARefreshMakeTodaysCoinRecord() {
        // Emptying both remaining packages means the top placement and the refresh are paid
        // entirely in coins.
        StubServer.store().account("dealer01").shop.asset.addProperty("topremain", "0");
        StubServer.store().account("dealer01").shop.asset.addProperty("refreshremain", "0");
        BatchRefreshCarListActivity batch = BatchRefreshCarListActivityTest.open("立即置顶");
        BatchRefreshCarListActivityTest.choose(batch, BatchRefreshCarListActivityTest.COROLLA);
        StubApi.tap(BatchRefreshCarListActivityTest.root(batch), "去置顶");
        SetTopGeneralizeActivity top = StubApi.next(batch);
        // The 63-coin price shows twice, once for the package and once for the quote, so a count
        // of 2 means the quote has loaded.
        StubApi.await(() -> CarsTab.count(top.getWindow().getDecorView(), "63车源币") == 2); // the package, then its quote
        StubApi.tap(top, "立即推广");
        StubApi.tapDialog("确定");
        StubApi.confirm("您已成功批量操作1辆车源\n我们将尽快为您逐步完成本操作");
        BatchRefreshCarListActivity refresh = BatchRefreshCarListActivityTest.open("立即刷新");
        BatchRefreshCarListActivityTest.choose(refresh, BatchRefreshCarListActivityTest.SAGITAR);
        StubApi.tap(BatchRefreshCarListActivityTest.root(refresh), "立即刷新");
        // The refresh costs 2 coins with no discount because its package was emptied above.
        StubApi.dialog("您确定执行该方案吗?\n折扣: 0次, 实付: 2车源币");
        StubApi.tapDialog("确定");
        StubApi.dialog("您已成功批量操作1辆车源\n我们将尽快为您逐步完成本操作");

        MyAssetsActivity assets = openAssets("dealer01");
        // Spending 63 for the top placement and 2 for the refresh takes the 1200 balance seen in
        // the first test to 1200 − 63 − 2 = 1135.
        ShopTab.awaitShown(assets, "1135"); // the coins that the promotions took
        StubApi.tap(assets, "资金记录");
        CommonRecordActivity coins = StubApi.next(assets);
        ShopTab.awaitShown(coins, "-65币");
        List<String> row = texts(StubApi.row(coins.getWindow().getDecorView(), "-65币"));
        assertEquals("车源币消耗", row.get(0));
        // The record carries the current date, so the expected value is computed rather than
        // fixed.
        assertEquals(LocalDate.now().toString(), row.get(1));
        StubApi.tap(coins, "-65币");
        View detail = StubApi.dialog("置顶消费：");
        // subList(1, 13) skips the dialog's first text and keeps six label-value pairs. The 63 for
        // the top placement and the 2 for the refresh add up to the row's 65.
        assertEquals(List.of("精准推广消费：", "0", "置顶消费：", "63", "刷新消费：", "2", "发车消费：", "0", "维保消费：", "0", "过期额：", "0"),
                texts(detail).subList(1, 13));
    }

    @Test
    public void aBatchTopPlacementRecordsEachCarWithItsOwnDaysAndCoins() {
        BatchRefreshCarListActivity batch = BatchRefreshCarListActivityTest.open("立即置顶");
        BatchRefreshCarListActivityTest.choose(batch, BatchRefreshCarListActivityTest.COROLLA);
        BatchRefreshCarListActivityTest.choose(batch, BatchRefreshCarListActivityTest.SAGITAR);
        StubApi.tap(BatchRefreshCarListActivityTest.root(batch), "去置顶");
        SetTopGeneralizeActivity top = StubApi.next(batch);
        // 14 days in all: 5 from the package and 9 bought, costing 18 + 63 = 81 coins, as the
        // per-car rows below check.
        StubApi.await(() -> texts(top.getWindow().getDecorView()).contains("81车源币")); // 14 days, 5 from the package
        StubApi.tap(top, "立即推广");
        StubApi.tapDialog("确定");
        StubApi.confirm("您已成功批量操作2辆车源\n我们将尽快为您逐步完成本操作");
        // The batch price is split per car, and car 30003 keeps its own 63 as RealPay.
        assertEquals("63", CarsTab.car("30003").getAsJsonObject("settop").get("RealPay").getAsString()); // 卡罗拉's own share

        MyAssetsActivity assets = openAssets("dealer01");
        StubApi.tap(assets, "置顶记录");
        CommonRecordActivity tops = StubApi.next(assets);
        ShopTab.awaitShown(tops, BatchRefreshCarListActivityTest.SAGITAR);
        // Each entry holds the car, its package days, its bought days and its coins. The package's
        // 5 days go to one car only, so the other pays every day in coins.
        for (String[] car : new String[][] {{BatchRefreshCarListActivityTest.SAGITAR, "5", "2", "18"}, {BatchRefreshCarListActivityTest.COROLLA, "0", "7", "63"}}) {
            View row = StubApi.row(tops.getWindow().getDecorView(), car[0]);
            assertTrue(texts(row).toString(), texts(row).contains("1辆"));
            StubApi.tap(row);
            List<String> detail = texts(StubApi.dialog("套餐使用量（天）："));
            // Each value sits right after its own label, so consecutive values are two places
            // apart.
            int at = detail.indexOf("套餐使用量（天）：") + 1; // package days, bought days, coins, each after its label
            assertEquals(car[0], List.of(car[1], car[2], car[3]), List.of(detail.get(at), detail.get(at + 2), detail.get(at + 4)));
        }
        StubApi.tap(assets, "资金记录");
        // The coin record shows the batch's total of 81, not the per-car shares.
        ShopTab.awaitShown(StubApi.next(assets), "-81币");
    }

    @Test
    public void anAccountWithoutFrozenCoinsOrRecordsSaysSo() {
        MyAssetsActivity assets = openAssets("dealer02");
        // Waits until the balance is filled in, so the frozen row is checked after loading and not
        // before.
        StubApi.await(() -> ((android.widget.TextView) assets.findViewById(R.id.my_assets_remaind)).getText().length() > 0);
        assertFalse(assets.findViewById(R.id.my_assets_freeze).isShown());

        StubApi.tap(assets, "购买记录");
        // An account with no purchases shows an empty-list message in place of rows.
        ShopTab.awaitShown(StubApi.next(assets), "暂无购买记录");
    }
}
