/*
 * Opens the news list the way its tab host starts it, opens the second article in the web view
 * page, and shares it from the title bar. The assertions tie the row's title to the address the
 * web view loads, which is the stub server's base URL plus the article's path and newsid, and tie
 * the share to a success toast.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.tool.ToolTests;
import com.cyderix.tao.activity.NewsPage;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.activity.WebViewPage;
import com.cyderix.tao.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The earlier version's news (E9): the news tab's list, an article in the web page, shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsPageTest {

    @Rule
    public final StubApi server = new StubApi();

    @Test
    public void anArticleOpensFromTheListAndIsShared() {
        LoginPageTest.login("dealer01");
        // The tabs are set up first, and the news page is started with an Intent from them, so it
        // runs as it does inside the tabs.
        TabPage tabs = Robolectric.buildActivity(TabPage.class).setup().get();
        NewsPage news = Robolectric.buildActivity(NewsPage.class, new Intent(tabs, NewsPage.class)).setup().get();
        ListView list = news.findViewById(R.id.list_view);
        // At least two rows are needed because the second article is the one opened.
        StubApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        View second = Screens.row(list, 1);
        assertEquals("新能源二手车估值指南", ((TextView) second.findViewById(R.id.news_adapter_title1)).getText().toString());

        StubApi.tap(second);
        WebViewPage article = StubApi.next(news);
        WebView web = article.findViewById(R.id.webView);
        StubApi.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded address must equal the stub base URL joined to the article's path and
        // newsid=502 query, so any change in how the page builds it fails here.
        assertEquals(StubServer.baseUrl() + "/img/news502_360x640.png?newsid=502", shadowOf(web).getLastLoadedUrl());

        // The title bar's right button's parent takes the click and opens the share popup; its
        // wechat entry shares, and the test waits for the success toast.
        StubApi.tap((View) article.findViewById(R.id.base_titlebar_commonlist_right_btn).getParent());
        StubApi.tap(ToolTests.popup().findViewById(R.id.wechat));
        StubApi.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
