/*
 * Robolectric tests of the car valuation tool: the form with its pickers and input checks, the
 * history of stored valuations, and the report screen with its tabs. pick opens a picker row, taps
 * through it by text and hands its result back through ToolTests.returnResult, because Robolectric
 * does not deliver activity results by itself. Reports are reached either from a new valuation on
 * the form or from the history through fromHistory. The checks use both the shown text and
 * dealer01's stored valuations in the StubServer store.
 */
package com.cyderix.tao.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordActivity;
import com.cyderix.tao.entity.resp.RespGJDetail;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ValuationActivityTest {

    @Rule
    public final StubApi server = new StubApi();

    /** Opens the picker of a row of the form, lets the user tap through it, hands its choice back. */
    private static void pick(ValuationActivity form, int row, String... taps) {
        StubApi.tap(form.findViewById(row));
        Activity picker = StubApi.next(form);
        for (String text : taps)
            StubApi.tap(picker, text);
        // returnResult idles the looper, so the form shows the choice by the time pick returns.
        ToolTests.returnResult(form, picker);
    }

    private static String rightTitle(Activity screen) {
        // The cast to BaseActivity gives the title bar. The report shows the valuation's city in
        // its right title, which the tests compare.
        return ((TextView) ((com.cyderix.tao.activity.base.BaseActivity) screen).getTitleBar()
                .findViewById(R.id.base_tv_right)).getText().toString();
    }

    @Test
    public void theFormValuesTheCarAndOpensItsReport() {
        ToolTests.login("dealer01");
        ValuationActivity form = ToolTests.openTool(3);
        pick(form, R.id.buy_car_position_view, "河北", "保定");
        pick(form, R.id.valuation_car_type_view, "大众", "朗逸", "大众 朗逸 2015款 1.6L 自动舒适版");
        StubApi.tap(form.findViewById(R.id.licence_date_view));
        // StubApi.pickDate picks the year and month in the date dialog that the licence row
        // opened.
        StubApi.pickDate("2023", "6");
        ((EditText) form.findViewById(R.id.et_valuation_drive_mileage)).setText("3");
        StubApi.tap(form.findViewById(R.id.btn_valuation));

        // The valuation goes to the server before the report starts. peekNextStartedActivity does
        // not take the intent, so StubApi.next can still take it once it is there.
        StubApi.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        BuyCarEvaluateActivity report = StubApi.next(form);
        StubApi.await(() -> ToolTests.shows(report, "大众 朗逸 2015款 1.6L 自动舒适版"));
        // The licence date 2023-6 and the typed mileage 3 are shown together on one line with the
        // mileage unit.
        assertTrue(ToolTests.shows(report, "2023-6 / 3万公里"));
        assertEquals("保定", rightTitle(report));
        // The market has cars of that series: the buying prices are shown.
        assertTrue(ToolTests.shows(report, "80%商家收车价"));
        // The stored valuation at index 0 must carry the ids that the car and city picks produced.
        JsonObject stored = StubServer.store().account("dealer01").tools.valuations.get(0);
        assertEquals("115001", stored.get("carid").getAsString());
        assertEquals("906", stored.get("cityid").getAsString());
    }

    @Test
    public void theFormSaysWhatIsMissingOrOutOfRange() {
        ToolTests.login("dealer01");
        // Built with nothing picked, so the first check stops at the missing purchase location.
        ValuationActivity form = Robolectric.buildActivity(ValuationActivity.class).setup().get();
        StubApi.tap(form.findViewById(R.id.btn_valuation));
        assertEquals("您还没有选择收车地点！", StubApi.toast());

        // a typed mileage over 60 or with a third decimal is taken back, and the form says why
        EditText mileage = (EditText) form.findViewById(R.id.et_valuation_drive_mileage);
        // setText followed by append types one more character: "6" becomes "65", which is over 60
        // and is refused. Likewise "1.23" plus "4" has a third decimal.
        mileage.setText("6");
        mileage.append("5");
        assertEquals("行驶里程不能大于60", StubApi.toast());
        mileage.setText("1.23");
        mileage.append("4");
        assertEquals("最多两位小数", StubApi.toast());
        // The rejected character is taken back, leaving the text as it was before the append.
        assertEquals("1.23", mileage.getText().toString());
    }

    /** The report of a stored valuation, opened from its row in the history (the form's right button). */
    private static BuyCarEvaluateActivity fromHistory(String carName) {
        ValuationActivity form = Robolectric.buildActivity(ValuationActivity.class).setup().get();
        StubApi.tap(form.getTitleBar().findViewById(R.id.base_tv_right));
        Activity history = StubApi.next(form);
        StubApi.tap(history, carName);
        BuyCarEvaluateActivity report = StubApi.next(history);
        // The report loads its detail from the server, so the test waits until the car name is
        // shown.
        StubApi.await(() -> ToolTests.shows(report, carName));
        return report;
    }

    @Test
    public void theHistoryListsTheValuationsAndOpensTheirReports() {
        ToolTests.login("dealer01");
        BuyCarEvaluateActivity report = fromHistory("本田 雅阁 2015款 2.0L 自动舒适版");
        assertEquals("保定", rightTitle(report));
        assertTrue(ToolTests.shows(report, "2016-9 / 4.5万公里"));

        report = fromHistory("大众 朗逸 2015款 1.6L 自动舒适版");
        // Each stored valuation keeps its own city, and the report shows that city in its right
        // title.
        assertEquals("北京", rightTitle(report));
    }

    @Test
    public void theReportsCategoriesShowTheirPricesAndTheMaintenanceQueryOpensOnce() {
        ToolTests.login("dealer01");
        BuyCarEvaluateActivity report = fromHistory("大众 朗逸 2015款 1.6L 自动舒适版");
        // Nearby prices: the cities where the market sells that series.
        StubApi.tap(report, "周边价");
        assertTrue(ToolTests.shows(report, "上海"));
        assertTrue(ToolTests.shows(report, "石家庄"));

        StubApi.tap(report, "查维保");
        // getNextStartedActivity takes the started intents in order. The second call returning
        // null shows that the tap started exactly one screen.
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(KeepFitRecordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void theSaleAndStockChartShowsTheServersPointsOnceWhenItsTabIsTappedAgain() {
        ToolTests.login("dealer01");
        BuyCarEvaluateActivity report = fromHistory("大众 朗逸 2015款 1.6L 自动舒适版");
        // Leaving the sale and stock tab and tapping it again must not add the chart points a
        // second time.
        StubApi.tap(report, "存销量");
        StubApi.tap(report, "周边价");
        StubApi.tap(report, "存销量");

        // ReflectionHelpers reads the report's private detailResult and the chart's private
        // firstValues. Equal sizes show the chart drew the server's points once, not doubled by
        // the second tap.
        RespGJDetail.Result sent = ReflectionHelpers.getField(report, "detailResult");
        int points = sent.getCunxiao().getCountlist().size();
        assertTrue(points > 0);
        List<String> drawn = ReflectionHelpers.getField(report.findViewById(R.id.civ_inner), "firstValues");
        assertEquals(points, drawn.size());
    }
}
