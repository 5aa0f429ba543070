/*
 * Tests the car statistics screen. A month is picked with the date picker, then each tab shows the
 * server's figures for that month. Each tab's page is a fragment read through the fragment manager
 * at the same index as the tab. The novemberOnTab helper fixes the order: log in, pick November
 * 2026, then tap the tab. texts and map read the fragment for the index they are given.
 */
package com.cyderix.tao.activity.tool.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarStatisticsDataActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /** The statistics of November 2026, as dealer01 opens them, on the tab tapped. */
    private static CarStatisticsDataActivity novemberOnTab(int tab) {
        ToolTests.login("dealer01");
        CarStatisticsDataActivity stats = Robolectric.buildActivity(CarStatisticsDataActivity.class).setup().get();
        StubApi.tap(stats.findViewById(R.id.statistics_data_tv_date));
        StubApi.pickDate("2026", "11");
        // The month is picked before the tab is tapped, so the tab loads that month's data.
        StubApi.tap(((TabLayout) stats.findViewById(R.id.statistics_data_tab_layout)).getTabAt(tab).getCustomView());
        return stats;
    }

    private static List<String> texts(CarStatisticsDataActivity stats, int tab) {
        // Relies on the fragment at position tab being that tab's page.
        Fragment fragment = stats.getSupportFragmentManager().getFragments().get(tab);
        return StubApi.texts(fragment.getView());
    }

    /** The nationwide map (the header of the first tab's list, there once the list shows). */
    private static WebView map(CarStatisticsDataActivity stats) {
        // findViewById gives null until the first tab's list shows its header, so callers check
        // for null first.
        return (WebView) stats.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.head_country_wide_wb);
    }

    @Test
    public void theMarketStatisticsShowTheChosenMonthAndArea() {
        ToolTests.login("dealer01");
        CarStatisticsDataActivity stats = ToolTests.openTool(5);
        StubApi.tap(stats.findViewById(R.id.statistics_data_tv_date));
        StubApi.pickDate("2026", "11");
        assertTrue(ToolTests.shows(stats, "2026年11月"));

        // Nationwide: the province with the most cars that month is drawn darkest, the one with
        // the fewest lightest.
        StubApi.await(() -> map(stats) != null
                && shadowOf(map(stats)).getLastLoadDataWithBaseURL().data.contains("#4399e6\">北京"));
        assertTrue(shadowOf(map(stats)).getLastLoadDataWithBaseURL().data.contains("#dbfcfe\">河北"));

        // By brand, in the dealer's province at first: 3 of its 4 cars are of one brand.
        StubApi.tap(((TabLayout) stats.findViewById(R.id.statistics_data_tab_layout)).getTabAt(1).getCustomView());
        // Three of the province's four cars share one brand, so that brand shows 3 / 4 = 75.0
        // percent.
        StubApi.await(() -> texts(stats, 1).contains("75.0"));
        assertTrue(texts(stats, 1).contains("大众"));

        // In one city the brand statistics count that city's cars only.
        StubApi.tap(stats.getTitleBar().findViewById(R.id.base_tv_right));
        Activity area = StubApi.next(stats);
        StubApi.await(() -> ToolTests.shows(area, "河北"));
        StubApi.tap(area, "河北");
        StubApi.await(() -> ToolTests.shows(area, "石家庄"));
        StubApi.tap(area, "石家庄");
        assertTrue(area.isFinishing());
        // The area screen's result is handed back to the statistics screen, which reloads for the
        // chosen city.
        ToolTests.returnResult(stats, area);
        // In 石家庄 every car counted is of that brand, giving 100.0, and the title bar's right
        // button now reads the city.
        StubApi.await(() -> texts(stats, 1).contains("100.0"));
        assertEquals("石家庄", ((android.widget.TextView) stats.getTitleBar().findViewById(R.id.base_tv_right)).getText().toString());
    }

    @Test
    public void aLevelRowOpensItsBrandsInThe3DPager() {
        CarStatisticsDataActivity stats = novemberOnTab(4);
        // The server's levels replace the placeholder rows: the province has no SUV that month.
        StubApi.await(() -> !texts(stats, 4).contains("SUV"));
        StubApi.tap(stats, "中型车");

        Activity pager = StubApi.next(stats);
        StubApi.await(() -> ToolTests.shows(pager, "本田"));
        // The pager shows the tapped level with its brands.
        assertTrue(ToolTests.shows(pager, "中型车"));
    }

    @Test
    public void aPricePointOfTheChartOpensItsBrandsInThe3DPager() {
        CarStatisticsDataActivity stats = novemberOnTab(2);
        // the server's shares replace the empty chart: its scale tops at 60 (%)
        StubApi.await(() -> texts(stats, 2).contains("60"));
        StubApi.tap(stats.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.civ_inner));

        Activity pager = StubApi.next(stats);
        // the tap at the chart's middle is the fifth of its eight points
        StubApi.await(() -> ToolTests.shows(pager, "10-15万"));
        assertTrue(ToolTests.shows(pager, "本田"));
    }
}
