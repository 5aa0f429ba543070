/*
 * Tests the earlier chat screens with dealer01 connected to the IM client. Incoming messages are
 * pushed through RongIMClient.receiveMessage and followed to Home's unread badge, a notification,
 * the conversation list and a conversation. Every test first goes through connected, which logs
 * in, picks an identity and lets the connection timer run, so the IM user and the tab page exist
 * before any screen is built. Sent texts, a subscribed car's card and location messages are read
 * back from the conversation's rows. Started activities are read from the shadows of the pages or
 * the application.
 */
package com.cyderix.tao.early;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.SelectIdentityPage;
import com.cyderix.tao.StubApi;
import com.cyderix.tao.activity.BusinessPage;
import com.cyderix.tao.activity.CarDetailPage;
import com.cyderix.tao.activity.HomePage;
import com.cyderix.tao.activity.SubscribeCarDetailPage;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.activity.VisitLogPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.parser.TcIntentCarParser;
import com.cyderix.tao.im.ChatListPage;
import com.cyderix.tao.im.ChatPage;
import com.cyderix.tao.im.LocationPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.time.Duration;

import stubserver.StubServer;

/** The earlier version's chat (E14): the conversations and a conversation, from Home, the leads and a subscribed car. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatPageTest {

    @Rule
    public final StubApi server = new StubApi();

    /** Logs the dealer in and picks its first contact person, whose IM connects; returns the tabs. */
    private static TabPage connected(String userName) {
        // LoginPageTest.login returns the intent that starts the identity page for the user.
        SelectIdentityPage identity = Robolectric.buildActivity(SelectIdentityPage.class, LoginPageTest.login(userName)).setup().get();
        ListView list = identity.findViewById(R.id.list_view);
        // Waits for more than one row, so that row 1, the first contact person, exists before it
        // is tapped.
        StubApi.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        StubApi.tap(Screens.row(list, 1));
        TabPage tabs = StubApi.next(identity);
        // the identity page's connection timer runs out, and opens the tabs once more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Clears the activities started so far, such as the tabs opened again by the timer, so a
        // test's getNextStartedActivity sees only its own starts.
        shadowOf(tabs.getApplication()).clearNextStartedActivities();
        return tabs;
    }

    /** A message from another IM user arrives; the app then has the sender's name from the server. */
    private static void received(String from, String text) {
        // The message arrives in a private conversation whose target is the sender's IM id.
        RongIM.getInstance().getRongIMClient().receiveMessage(Message.obtain(from, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)));
        named(from);
    }

    private static void named(String imId) {
        // Polls the IM kit's user info provider until it returns a user for the id.
        StubApi.await(() -> RongIM.getUserInfoProvider().getUserInfo(imId) != null);
    }

    /** The rows a list shows, one text each. */
    private static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        // Reads each row's android.R.id.text1 from a freshly inflated view and joins the texts
        // with "|". A list without an adapter gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            all.append(all.length() == 0 ? "" : "|").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText());
        return all.toString();
    }

    private static String title(ChatPage chat) {
        return ((TextView) chat.findViewById(R.id.base_titlebar_back_title)).getText().toString();
    }

    private static void send(ChatPage chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        // The send button is found by its label, 发送.
        StubApi.tap(chat, "发送");
    }

    private static BusinessPage leadsTab(TabPage tabs) {
        return Robolectric.buildActivity(BusinessPage.class, new Intent(tabs, BusinessPage.class)).setup().get();
    }

    @Test
    public void anUnreadChatOpensFromHome() {
        TabPage tabs = connected("dealer01");
        // The controller is kept so that Home can be paused and resumed later, as when the user
        // comes back to it.
        ActivityController<HomePage> shown = Robolectric.buildActivity(HomePage.class, new Intent(tabs, HomePage.class)).setup();
        HomePage home = shown.get();
        received("9001", "这车还在吗");
        TextView badge = home.findViewById(R.id.home_online_communication_tip);
        StubApi.await(() -> badge.getVisibility() == View.VISIBLE);
        // One unread message from 9001 shows "1" on Home's chat badge.
        assertEquals("1", badge.getText().toString());

        StubApi.tap(home, "在线沟通");
        ChatListPage list = StubApi.next(home);
        ListView conversations = list.findViewById(R.id.list_view);
        // A conversation row shows the sender's name with the unread count in brackets, and the
        // last message on the next line.
        assertEquals("王先生 (1)\n这车还在吗", rows(conversations));
        StubApi.tap(Screens.row(conversations, 0));
        ChatPage chat = StubApi.next(list);
        assertEquals("王先生", title(chat));
        assertEquals("这车还在吗", rows(chat.findViewById(R.id.list_view)));
        shown.pause().resume(); // back on Home, the conversation read
        // Reading the conversation hides the badge as INVISIBLE rather than GONE.
        StubApi.await(() -> badge.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void messagesWhileTheAppIsShownAreNotified() {
        TabPage tabs = connected("dealer01");
        HomePage home = Robolectric.buildActivity(HomePage.class, new Intent(tabs, HomePage.class)).setup().get();
        // Making Home the top activity of the only running task lets the app treat itself as
        // shown, which is the case in which a message is notified.
        ActivityManager.RunningTaskInfo shown = new ActivityManager.RunningTaskInfo();
        shown.topActivity = new ComponentName(home, HomePage.class);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(shown));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);

        received("9001", "这车还在吗");
        // The chat notification uses id 500, and its target is read from the saved intent of its
        // content PendingIntent.
        StubApi.await(() -> shadowOf(notifications).getNotification(500) != null);
        Intent open = shadowOf(shadowOf(notifications).getNotification(500).contentIntent).getSavedIntent();
        assertEquals(ChatPage.class.getName(), open.getComponent().getClassName());
        assertEquals("9001", open.getStringExtra("chat_conversation_id"));

        received("9002", "能便宜点吗"); // two conversations unread: the list opens
        // With a second sender unread, notification 500's intent targets the conversation list
        // instead of a single chat.
        StubApi.await(() -> shadowOf(shadowOf(notifications).getNotification(500).contentIntent).getSavedIntent()
                .getComponent().getClassName().equals(ChatListPage.class.getName()));
    }

    @Test
    public void theLeadsOpenTheConversations() {
        TabPage tabs = connected("dealer01");
        // The message arrives before the leads page is built, so the list opened from it shows
        // 赵女士's unread conversation.
        received("9002", "能便宜点吗");
        BusinessPage leads = leadsTab(tabs);
        StubApi.tap(leads, "在线商机");
        ChatListPage list = StubApi.next(leads);
        assertEquals("赵女士 (1)\n能便宜点吗", rows(list.findViewById(R.id.list_view)));
    }

    @Test
    public void aMessageSentToAVisitorShowsInItsConversation() {
        TabPage tabs = connected("dealer01");
        BusinessPage leads = leadsTab(tabs);
        StubApi.tap(leads, "客户足迹");
        VisitLogPage visits = StubApi.next(leads);
        ListView visitors = visits.findViewById(R.id.list_view);
        // The adapter may be null until the visitors arrive, so the wait checks it first. Row 0 is
        // visitor 9001.
        StubApi.await(() -> visitors.getAdapter() != null && visitors.getAdapter().getCount() >= 2);
        StubApi.tap(Screens.row(visitors, 0));
        ChatPage chat = StubApi.next(visits);
        send(chat, "您好，车还在");
        // The sent text shows at once as the conversation's only row, and the input box is
        // emptied.
        assertEquals("您好，车还在", rows(chat.findViewById(R.id.list_view)));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        named("9001"); // the visitors' names have come with the visitors
        StubApi.tap(leads, "在线商机");
        // The conversation list then shows the visitor's name and the message just sent, with no
        // unread count.
        assertEquals("王先生\n您好，车还在", rows(((ChatListPage) StubApi.next(leads)).findViewById(R.id.list_view)));
    }

    /** The subscribed car's page, its web page loaded (the WebView reports it finished, as a device's does). */
    private static SubscribeCarDetailPage subscribedCar(TabPage tabs) throws Exception {
        // The page gets the first stored subscribed car as its cars_data extra, parsed from its
        // JSON by TcIntentCarParser.
        SubscribeCarDetailPage page = StubApi.start(new Intent(tabs, SubscribeCarDetailPage.class).putExtra("cars_data",
                new TcIntentCarParser().parse(StubServer.store().account("dealer01").subscribedCars.get(0).toString())));
        WebView web = page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Idles the main looper so that the work posted once the page finished runs before the
        // page is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aSubscribedCarsChatSendsTheCarAheadOfTheFirstMessage() throws Exception {
        SubscribeCarDetailPage car = subscribedCar(connected("dealer01"));
        StubApi.tap(car, "在线沟通");
        ChatPage chat = StubApi.next(car);
        // The chat's title is the car's dealer name.
        assertEquals("恒通汽车", title(chat));
        send(chat, "想看看这台车");
        // The first message is preceded by a card titled with the car, shown as its own row.
        assertEquals("丰田 卡罗拉 2014款 1.6L 自动GL|想看看这台车", rows(chat.findViewById(R.id.list_view)));
        send(chat, "下午方便吗");
        // The card goes out only ahead of the first message, so the second text follows without
        // another card.
        assertEquals("丰田 卡罗拉 2014款 1.6L 自动GL|想看看这台车|下午方便吗", rows(chat.findViewById(R.id.list_view)));
    }

    @Test
    public void aCarMessageOpensTheCar() throws Exception {
        SubscribeCarDetailPage car = subscribedCar(connected("dealer01"));
        StubApi.tap(car, "在线沟通");
        ChatPage chat = StubApi.next(car);
        send(chat, "想看看这台车");
        ListView messages = chat.findViewById(R.id.list_view);
        StubApi.tap(Screens.row(messages, 0));
        // The detail's start is recorded on the application rather than on the chat page.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarDetailPage.class.getName(), detail.getComponent().getClassName());
        // The card carries car id 30101. The -999 default makes a missing extra fail the
        // comparison.
        assertEquals(30101, detail.getIntExtra("cars_data_id", -999));
    }

    @Test
    public void aConversationLeftOpenReopensWithHome() {
        TabPage tabs = connected("dealer01");
        Intent toChat = new Intent(tabs, ChatPage.class).putExtra("chat_conversation_id", "9001");
        StubApi.start(toChat); // still open when the app goes
        HomePage home = Robolectric.buildActivity(HomePage.class, new Intent(tabs, HomePage.class)).setup().get();
        // Home reopens a conversation left open after a delay. Idling 1500 ms runs it, and the
        // started intent names conversation 9001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent reopened = shadowOf(home).getNextStartedActivity();
        assertEquals("9001", reopened.getStringExtra("chat_conversation_id"));

        ((ChatPage) StubApi.start(toChat)).finish(); // closed: nothing to reopen
        home = Robolectric.buildActivity(HomePage.class, new Intent(tabs, HomePage.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With the conversation finished before Home is built, nothing is started in the same
        // time.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSubscribedCarWithoutAnImIdOffersNoChat() throws Exception {
        TabPage tabs = connected("dealer01");
        // The IM id is removed from the stored car before the page parses it, so the dealer's chat
        // button ends up GONE.
        StubServer.store().account("dealer01").subscribedCars.get(0).remove("IMID");
        assertEquals(View.GONE, subscribedCar(tabs).findViewById(R.id.subscribe_car_dealer_im).getVisibility());
    }

    @Test
    public void aTappedMessageOpensOnlyWhatItCarries() {
        TabPage tabs = connected("dealer01");
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        // Row 0 becomes the location message and row 1 a rich-content card that links no car.
        client.receiveMessage(Message.obtain("9001", Conversation.ConversationType.PRIVATE, LocationMessage.obtain(39.9, 116.4, "朝阳区汽车城")));
        client.receiveMessage(Message.obtain("9001", Conversation.ConversationType.PRIVATE, RichContentMessage.obtain("周末特价", "全场九折", null)));
        ChatPage chat = StubApi.start(new Intent(tabs, ChatPage.class).putExtra("chat_conversation_id", "9001"));
        ListView messages = chat.findViewById(R.id.list_view);
        StubApi.tap(Screens.row(messages, 1)); // a card of no car
        // Tapping the card starts nothing, since it carries no car.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StubApi.tap(Screens.row(messages, 0));
        LocationPage location = StubApi.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The location page shows the place name, with latitude and longitude on the next line
        // separated by a comma.
        assertEquals("朝阳区汽车城\n39.9, 116.4", ((TextView) location.findViewById(R.id.location_text)).getText().toString());
    }
}
