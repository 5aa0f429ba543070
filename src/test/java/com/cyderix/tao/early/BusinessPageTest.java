/*
 * Exercises the earlier leads screens against the stub server. A dealer logs in, the tab page
 * loads the lead kinds, and the leads page is started from it. The tests open my leads and the
 * public leads, narrow my leads with the popup filters, dial a lead and open a visitor's chat.
 * Each step is checked against both the rows shown and the lead and visit records the stub server
 * keeps.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.BusinessPage;
import com.cyderix.tao.activity.BusinessSubPage;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.activity.VisitLogPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.im.ChatPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LeadsData;
import stubserver.StubServer;

/** The earlier version's leads (E7): the leads tab, my and public leads with their filters, the visitors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BusinessPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /**
     * Logs dealer01 in and builds the tab page, then waits for the lead kinds before building the
     * leads page from an intent whose context is the tab page.
     */
    private static BusinessPage leadsTab() {
        LoginPageTest.login("dealer01");
        TabPage tabs = Robolectric.buildActivity(TabPage.class).setup().get();
        // the tab's badges come with the lead kinds the lists filter by
        StubApi.await(() -> BaseApplication.getInstance().getBusinessTypes() != null);
        return Robolectric.buildActivity(BusinessPage.class, new Intent(tabs, BusinessPage.class)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Finds the stored lead by id. A missing id fails the test with the id as its message instead
     * of returning null.
     */
    private static LeadsData.Lead lead(String id) {
        for (LeadsData.Lead l : StubServer.store().account("dealer01").leads)
            if (l.id.equals(id))
                return l;
        throw new AssertionError(id);
    }

    /** Picks an entry of the filter popup that the view opens, its choices on white. */
    private static void filter(BusinessSubPage page, int view, int entry) {
        StubApi.tap(page.findViewById(view));
        ListView choices = ToolTests.popup().findViewById(R.id.tc_common_list_content);
        // The cast assumes the list's background is a plain colour. Any other drawable fails with
        // a ClassCastException before the colour is compared.
        assertEquals(Color.WHITE, ((ColorDrawable) choices.getBackground()).getColor());
        StubApi.tap(Screens.row(choices, entry));
    }

    @Test
    public void myLeadsAreFilteredAndDialled() {
        BusinessPage tab = leadsTab();
        StubApi.tap(tab, "我的商机");
        BusinessSubPage mine = StubApi.next(tab);
        ListView list = mine.findViewById(R.id.list_view);
        assertEquals("询底价", ((TextView) mine.findViewById(R.id.business_sub_navigation_text)).getText().toString());
        // Dealer01's first lead kind has four leads before any filter is applied.
        StubApi.await(() -> list.getAdapter().getCount() == 4);

        filter(mine, R.id.business_sub_navigation_handle, 2); // handled
        // Of the four leads, entry 2 of the handled filter leaves none and entry 1 leaves three,
        // so the first row is an unhandled lead.
        StubApi.await(() -> list.getAdapter().getCount() == 0);
        filter(mine, R.id.business_sub_navigation_handle, 1); // not handled
        StubApi.await(() -> list.getAdapter().getCount() == 3);
        View first = Screens.row(list, 0);
        assertEquals("王先生", text(first, R.id.business_sub_buy_title));
        assertEquals("待处理", text(first, R.id.business_sub_buy_handle));

        StubApi.tap(first);
        // Tapping an unhandled lead starts the dialer with its number and reports the call, after
        // which the stored lead 1001 has sjstatus 2.
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110001", dial.getDataString());
        StubApi.await(() -> lead("1001").sjstatus == 2);

        filter(mine, R.id.business_sub_navigation_text, 1); // the other kind, its filters cleared
        // getView with a null convertView inflates a fresh row, so the name can be read without
        // layout. The wait covers both the count and the first name.
        StubApi.await(() -> list.getAdapter().getCount() == 2 && "李女士".equals(text(list.getAdapter().getView(0, null, list), R.id.business_sub_buy_title)));
    }

    @Test
    public void publicLeadsAndVisitorsOpenFromTheTab() {
        BusinessPage tab = leadsTab();
        StubApi.tap(tab, "公共商机");
        BusinessSubPage open = StubApi.next(tab);
        ListView list = open.findViewById(R.id.list_view);
        // The public leads hold a single lead.
        StubApi.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("钱先生", text(list.getAdapter().getView(0, null, list), R.id.business_sub_buy_title));

        StubApi.tap(tab, "客户足迹");
        VisitLogPage visits = StubApi.next(tab);
        ListView visitors = visits.findViewById(R.id.list_view);
        // The visitors' adapter may still be null when the page opens, so the wait checks it
        // before counting.
        StubApi.await(() -> visitors.getAdapter() != null && visitors.getAdapter().getCount() >= 2);
        View row = Screens.row(visitors, 0);
        assertEquals("王先生", text(row, R.id.footprint_adapter_name));
        StubApi.tap(row);
        Intent chat = shadowOf(visits).getNextStartedActivity();
        assertEquals(ChatPage.class.getName(), chat.getComponent().getClassName());
        assertEquals("9001", chat.getStringExtra("chat_conversation_id"));
        // Opening the chat marks the first stored visit log as visited.
        StubApi.await(() -> StubServer.store().account("dealer01").visitLogs.get(0).get("IsVisited").getAsInt() == 1);
    }
}
