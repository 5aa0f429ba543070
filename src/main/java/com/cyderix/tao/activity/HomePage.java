/*
 * Dealer home dashboard that shows account badges, car-count tiles, the help-sell section, visitor
 * footprints and the unread chat count, refreshing them from the server and from cached data. Each
 * onResume and each pull-to-refresh sends message 0, which starts loadStatistics. Results come
 * back through loadData, whose states 843 and 846 forward a Message into handleMsg, where what=1
 * redraws the counts. initData shows the application's cached count before the server answers.
 * onCreate registers a broadcast receiver that finish unregisters, and it schedules message 4 to
 * reopen a chat left open last time.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;
import cn.welretec.zcore.view.CircularImage;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAccountContent;
import com.cyderix.tao.entlty.TcMainCount;
import com.cyderix.tao.im.ChatListPage;
import com.cyderix.tao.im.ChatPage;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.NotificationUtils;
import com.cyderix.tao.view.MHomeMessageInfoView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Conversation;

/**
 * APP首页展示页面
 */
public class HomePage extends BaseActivity {

	// region member variables

	SwipeRefreshLayout refreshLayout;

	private View adLayer;

	private CircularImage userPhoto;

	private TextView companyName, companyId;

	private View vipIcon, indemnifyIcon, jsIcon, fourSIcon, zyIcon;

	private TextView saleCount, issueCount;

	private View issueTip;

	private TextView draftCount;

	private View draftTip;

	private TextView pendingCount, expiredCount, soldCount;

	private View helpSellParent1, helpSellParent2, helpSellParent3;

	private TextView helpSellTip;

	private TextView onlineCommunicationTip;

	private MHomeMessageInfoView customersFootprint;

	/**
	 * One receiver instance is shared by registerReceivers and unregisterReceivers, so the object
	 * removed is the same one that was added.
	 */
	private final BroadcastReceiver eventReceiver = new EventBroadcastReceiver(
			this);

	// endregion

	// region private method

	private void loadAvatar() {
		// Default and error images are both set before the URL, so a missing or failed avatar
		// falls back to the built-in one.
		userPhoto.setDefaultImageResId(R.drawable.m_avatar);
		userPhoto.setErrorImageResId(R.drawable.m_avatar);
		userPhoto.setImageUrl(BaseApplication.getTcUserContent().UserAvatar,
				DataManagement.getInstance().getImageLoader());
	}

	private void bindViews(View view) {
		adLayer = view.findViewById(R.id.home_account_new_activity);
		userPhoto = (CircularImage) view.findViewById(R.id.home_user_photo);
		companyName = (TextView) view.findViewById(R.id.home_account_compnay_name);
		companyId = (TextView) view.findViewById(R.id.home_account_compnay_id);
		vipIcon = view.findViewById(R.id.home_account_compnay_vip);
		indemnifyIcon = view.findViewById(R.id.home_account_compnay_indemnify);
		jsIcon = view.findViewById(R.id.home_account_compnay_js);
		fourSIcon = view.findViewById(R.id.home_account_compnay_4s);
		zyIcon = view.findViewById(R.id.home_account_compnay_zy);
		saleCount = (TextView) view.findViewById(R.id.home_nav_sale_count);
		issueCount = (TextView) view.findViewById(R.id.home_nav_issue_count);
		issueTip = view.findViewById(R.id.home_nav_issue_tip);
		draftCount = (TextView) view.findViewById(R.id.home_nav_draft_count);
		draftTip = view.findViewById(R.id.home_nav_draft_tip);
		pendingCount = (TextView) view.findViewById(R.id.home_nav_pending_count);
		expiredCount = (TextView) view.findViewById(R.id.home_nav_expired_count);
		soldCount = (TextView) view.findViewById(R.id.home_nav_sold_count);
		helpSellTip = (TextView) view.findViewById(R.id.home_help_sell_tip);
		helpSellParent1 = view.findViewById(R.id.home_help_sell_parent1);
		helpSellParent2 = view.findViewById(R.id.home_help_sell_parent2);
		helpSellParent3 = view.findViewById(R.id.home_help_sell_parent3);
		onlineCommunicationTip = (TextView) view
				.findViewById(R.id.home_online_communication_tip);
		customersFootprint = (MHomeMessageInfoView) view
				.findViewById(R.id.home_customers_footprint);
		// Type 1 and the empty-state text configure the footprint view before loadStatistics asks
		// it to load messages.
		customersFootprint.setMessageType(1, "今天还没有网友浏览过");
	}

	private void showMainCount(TcMainCount tcMainCount) {
		// A null count leaves every tile as it was, including the avatar.
		if (tcMainCount != null) {
			loadAvatar();
			saleCount.setText(tcMainCount.validCount(tcMainCount.OnSaleCount));
			issueCount.setText(tcMainCount.validCount(tcMainCount.ProblemCount));
			draftCount.setText(tcMainCount.validCount(tcMainCount.DraftCount));
			pendingCount.setText(tcMainCount.validCount(tcMainCount.ExamCarCount));
			expiredCount.setText(tcMainCount.validCount(tcMainCount.DownCount));
			soldCount.setText(tcMainCount.validCount(tcMainCount.SaledCount));

			// The red tips compare the server's latest problem or draft time with a timestamp
			// stored under user_config. The stored value defaults to 0, so any positive server
			// time shows the tip until a later value is stored. For example, stored 1000 and
			// server 2000 shows the tip, while equal times hide it. This method only reads the
			// stored values.
			long lastProblemTime = SpUtil.getLong2(getApplicationContext(),
					"user_config", "main_count_problemtime", 0);
			long currentProblemTime = DateUtils.getTimeStamp(tcMainCount.ProblemTime);
			issueTip.setVisibility(currentProblemTime > lastProblemTime ? View.VISIBLE : View.INVISIBLE);

			long lastDraftTime = SpUtil.getLong2(getApplicationContext(),
					"user_config", "main_count_drafttime", 0);
			long currentDraftTime = DateUtils.getTimeStamp(tcMainCount.DraftTime);
			draftTip.setVisibility(currentDraftTime > lastDraftTime ? View.VISIBLE : View.INVISIBLE);

			// The help-sell badge is visible only when the count is above zero; its text is set
			// even while it is hidden.
			helpSellTip.setVisibility(tcMainCount.MaiCheCount > 0 ? View.VISIBLE
					: View.INVISIBLE);
			helpSellTip.setText(String.valueOf(tcMainCount.MaiCheCount));

			// Only IsMaiChePower equal to 1 shows the three help-sell sections; any other value
			// uses GONE, so they take no layout space.
			if (tcMainCount.IsMaiChePower == 1) {
				helpSellParent1.setVisibility(View.VISIBLE);
				helpSellParent2.setVisibility(View.VISIBLE);
				helpSellParent3.setVisibility(View.VISIBLE);
			} else {
				helpSellParent1.setVisibility(View.GONE);
				helpSellParent2.setVisibility(View.GONE);
				helpSellParent3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 刷新广告状态
	 */
	final void refreshAdState() {
		// The ad layer is visible only when the stored flag is true; an absent flag counts as
		// false.
		boolean isReadable = SpUtil.getBoolean2(getApplicationContext(),
				"ad_info", "ad_read_status", false);
		adLayer.setVisibility(isReadable ? View.VISIBLE : View.INVISIBLE);
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("event_ad_notify");
		filter.addAction("event_business_notify");
		registerReceiver(eventReceiver, filter);
	}

	private void unregisterReceivers() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped to let finish run more than once without crashing.
		try {
			if (eventReceiver != null) {
				unregisterReceiver(eventReceiver);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * 从服务器加载统计数据。
	 */
	private void loadStatistics() {
		// Three refreshes happen here: the server request, whose answer arrives later through
		// loadData; the footprint view's own load; and the local unread count, which is read at
		// once.
		DataManagement.getInstance().getStatistics(this);
		customersFootprint.loadMessage();
		refreshUnreadCount();
	}

	/**
	 * 刷新获取未读消息
	 */
	final void refreshUnreadCount() {
		int count = IMManager.getInstance().getTotalUnreadCount();
		onlineCommunicationTip.setVisibility(count > 0 ? View.VISIBLE
				: View.INVISIBLE);
		// Counts above 99 show as "99+": 150 gives "99+" and 42 gives "42"; zero hides the badge.
		if (count > 99) {
			onlineCommunicationTip.setText("99+");
		} else {
			onlineCommunicationTip.setText(String.valueOf(count));
		}
	}

	/**
	 * 打开上次未关闭聊天界面
	 */
	private void openPendingChat() {
		// Presence of the title key alone decides whether a pending chat exists.
		if (SpUtil.contains2(getApplicationContext(), "chat_conversation_info",
				"chat_conversation_title")) {
			String title = SpUtil.getString2(getApplicationContext(),
					"chat_conversation_info", "chat_conversation_title",
					"");
			String id = SpUtil.getString2(getApplicationContext(),
					"chat_conversation_info", "chat_conversation_id", "");
			// Both keys are removed before the chat starts, so a pending chat is reopened at most
			// once; if either value was empty, nothing opens and the keys are still gone.
			SpUtil.remove(getApplicationContext(), "chat_conversation_info",
					"chat_conversation_title");
			SpUtil.remove(getApplicationContext(), "chat_conversation_info",
					"chat_conversation_id");
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(id)) {
				Intent intent = new Intent(this, ChatPage.class);
				intent.putExtra("chat_conversation_title", title);
				intent.putExtra("chat_conversation_id", id);
				startActivity(intent);
			}
		}
	}

	/**
	 * 联动状态栏提示
	 */
	final void notifyUnreadMessage() {
		// Notifications are built only while the application does not report being in the
		// background and at least one message is unread.
		if (!getBaseApplication().isRunningBackGround()) {
			int count = IMManager.getInstance().getTotalUnreadCount();
			if (count > 0) {
				Object message = IMManager.getInstance().getUnreadMessage();
				if (message != null) {
					// getUnreadMessage yields either a single Conversation or an Integer; null and
					// other types produce no notification.
					if (message instanceof Conversation) {
						Conversation conversation = (Conversation) message;
						if (conversation.getUnreadMessageCount() > 0) {
							String title = conversation.getConversationTitle();
							String text = String.format(getString(R.string.notification_new_message_one_p),
									String.valueOf(count));
							// A conversation without a title gets a generic title and the
							// many-messages text filled with 1 and 1, instead of the one-person
							// text with the total count.
							if (TextUtils.isEmpty(title)) {
								title = "会话";
								text = String.format(getString(R.string.notification_new_message_many_p),
										"1", "1");
							}
							Intent intent = new Intent(this, ChatPage.class);
							// A current-time action makes each intent differ under
							// Intent.filterEquals, so intents from separate notifications do not
							// compare as equal.
							intent.setAction("" + System.currentTimeMillis());
							Bundle bundle = new Bundle();
							bundle.putString("chat_conversation_title", title);
							bundle.putString("chat_conversation_id",
									conversation.getTargetId());
							intent.putExtras(bundle);
							NotificationUtils.getInstance().sendNotifyMessage(intent, title, text);
						}
					} else if (message instanceof Integer) {
						// The Integer case opens the chat list, and its text is filled from that
						// Integer and the total unread count.
						NotificationUtils.getInstance().sendNotifyMessage(
								new Intent(this, ChatListPage.class).setAction("" + System.currentTimeMillis()),
								getString(R.string.app_name),
								String.format(getString(R.string.notification_new_message_many_p),
										message.toString(), String.valueOf(count)));
					}
				}
			}
		}
	}

	// endregion

	@Override
	public void finish() {
		// Receivers are unregistered after super.finish; unregisterReceivers swallows the error if
		// this runs again.
		super.finish();
		unregisterReceivers();
	}

	@Override
	public void handleMsg(Message msg) {
		// Message codes: 4 reopens a pending chat; 1 carries a TcMainCount to draw and stops the
		// refresh spinner; 0 starts a reload; 843 opens PublishCarPage2 when arg1 is 1 and
		// otherwise shows its String text or the generic competence tip.
		if (msg.what == 4) {
			openPendingChat();
		} else if (msg.what == 1) {
			refreshLayout.setRefreshing(false);
			showMainCount((TcMainCount) msg.obj);
		} else if (msg.what == 0) {
			// The runnable is posted to the layout's message queue, so it runs later on the UI
			// thread instead of inside this call.
			refreshLayout.post(new RefreshRunnable2(this));
			loadStatistics();
		} else if (msg.what == 843) {
			String error = null;
			// instanceof already rejects null; a non-String obj leaves error null, which falls
			// back to the generic tip.
			if (msg.obj != null && msg.obj instanceof String) {
				error = msg.obj.toString();
			}
			if (msg.arg1 == 1) {
				Intent intent = new Intent(this, PublishCarPage2.class);
				intent.putExtra("selected_sub_page_state", "发布车源");
				startActivity(intent);
			} else {
				if (TextUtils.isEmpty(error)) {
					DialogManagement.getInstance().showToast(
							getString(R.string.competence_tip));
				} else {
					DialogManagement.getInstance().showToast(error);
				}
			}
		}
	}

	@Override
	public void initData() {
		// The application's cached count goes through the same what=1 path as a server result, so
		// the tiles are filled before the refresh finishes.
		TcMainCount main = getBaseApplication().getMainCount();
		if (main != null) {
			Message msg1 = new Message();
			msg1.what = 1;
			msg1.obj = main;
			sendMsg(msg1, 0);
		}
	}

	@Override
	public void initViews() {
		// The layout root is the SwipeRefreshLayout itself, so it is both the content view and the
		// parent that bindViews searches.
		refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_home);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		bindViews(refreshLayout);
		setContentView(refreshLayout);
		mTitleBarView.updateTitleBarState(1, getString(R.string.app_name));
	}

	@Override
	public void loadData(int state, Object... variables) {
		super.loadData(state, variables);
		switch (state) {
		// 841 shows a progress dialog only when a text is given. 842 and 847 close it and show a
		// normal or an error tip, using the load-failure text when variables[0] is missing.
		case 841:
			if (variables != null && variables.length > 0
					&& variables[0] != null) {
				showProgressDialog(variables[0].toString());
			}
			break;
		case 842:
			removeProgressDialog2();
			if (variables != null && variables.length > 0
					&& variables[0] != null) {
				showTip(variables[0].toString());
			} else {
				showTip(getString(R.string.load_data_failed));
			}
			break;
		case 847:
			removeProgressDialog2();
			if (variables != null && variables.length > 0
					&& variables[0] != null) {
				showErrorTip(variables[0].toString());
			} else {
				showErrorTip(getString(R.string.load_data_failed));
			}
			break;
		case 846:
		// 846 and 843 expect a ready Message in variables[0] and pass it to handleMsg unchanged;
		// anything else is ignored.
		case 843:
			removeProgressDialog();
			if (variables != null && variables.length > 0
					&& variables[0] != null && variables[0] instanceof Message) {
				Message msg = (Message) variables[0];
				sendMsg(msg, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceivers();
		// Message 4 is handled 1500 ms after creation, so a pending chat opens after the home page
		// has started.
		sendEmptyMsg(4, 1500);
	}

	@Override
	public void onRefresh() {
		sendEmptyMsg(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the page reloads statistics and re-reads the account badges, so changes
		// made on other pages show up here.
		sendEmptyMsg(0, 0);
		refreshAdState();
		TcAccountContent content = BaseApplication.getTcAccountContent();
		companyName.setText(content.CompanyFullName);
		companyId.setText("会员ID：".concat(content.DVAId));
		vipIcon.setVisibility(content.IsVip == 1 ? View.VISIBLE : View.GONE);
		indemnifyIcon.setVisibility(content.IsWarrantyProfile == 1 ? View.VISIBLE
				: View.GONE);
		// DVAType values 1, 2 and 3 each show one of three type icons; any other value shows none
		// of them.
		jsIcon.setVisibility(content.DVAType == 1 ? View.VISIBLE : View.GONE);
		fourSIcon.setVisibility(content.DVAType == 2 ? View.VISIBLE : View.GONE);
		zyIcon.setVisibility(content.DVAType == 3 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void removeProgressDialog2() {
		// Calls the parent's removeProgressDialog directly rather than its removeProgressDialog2,
		// then queues RemoveProgressRunnable on the UI thread.
		super.removeProgressDialog();
		runOnUiThread(new RemoveProgressRunnable(this));
	}

	// region onClick

	public void toCarItem(View view) {
		// Tiles map to status codes: issue 5, draft 3, pending 6, expired 2 and sold 4; any other
		// view id keeps 1. The status goes out in an "event_show_cars" broadcast instead of
		// starting a page here.
		int status = 1;
		switch (view.getId()) {
		case R.id.home_nav_issue_parent:
			status = 5;
			break;
		case R.id.home_nav_draft_parent:
			status = 3;
			break;
		case R.id.home_nav_pending_parent:
			status = 6;
			break;
		case R.id.home_nav_expired_parent:
			status = 2;
			break;
		case R.id.home_nav_sold_parent:
			status = 4;
			break;
		default:
			break;
		}
		Intent intent = new Intent("event_show_cars");
		intent.putExtra("ucarstatus", status);
		sendBroadcast(intent);
	}

	public void toCustomersFootprint(View view) {
		gotoActivity(VisitLogPage.class);
		MobclickAgent
				.onEvent(getApplicationContext(), "homeVisitLog");
	}

	public void toHelpSell(View view) {
		gotoActivity(MyHelpSellPage.class);
	}

	public void toItem(View view) {
		switch (view.getId()) {
		case R.id.tc_main_item_tool_publish:
			// Without publish rights only a toast appears; otherwise DataManagement's permission
			// handling runs with this page passed in.
			if (!getBaseApplication().isPublishCar()) {
				DialogManagement.getInstance().showToast(R.string.competence_tip);
			} else {
				DataManagement.getInstance().handlePublishCompetence(this);
				MobclickAgent.onEvent(getApplicationContext(),
						"homePublishCar");
			}
			break;
		case R.id.tc_main_item_tool_marketing:
			gotoActivity(MarketingAssistantPage.class);
			MobclickAgent.onEvent(getApplicationContext(),
					"homeMarketingAssistant");
			break;
		case R.id.tc_main_item_tool_camera:
			// The shop entry opens the web page with the account's store URL, its full company
			// name and a redirect type of redirect_shop.
			Intent intent = new Intent(this, WebViewPage.class);
			intent.putExtra("selected_sub_page_state",
					getString(R.string.setting_my_shop));
			intent.putExtra(
					"selected_sub_page_param",
					BaseApplication.getTcAccountContent().StoreUrl);
			intent.putExtra("micro_show_company_full_name",
					BaseApplication.getTcAccountContent().CompanyFullName);
			intent.putExtra("redirect_type", "redirect_shop");
			startActivity(intent);
			break;
		case R.id.tc_main_item_tool_scan:
			gotoActivity(ToolsPage.class);
			break;
		default:
			break;
		}
	}

	public void toOnlineCommunication(View view) {
		gotoActivity(ChatListPage.class);
		MobclickAgent.onEvent(getApplicationContext(), "homeOnline");
	}

	public void toSetting(View view) {
		MobclickAgent.onEvent(getApplicationContext(), "homeAccountManager");
		gotoActivity(SettingsPage.class);
	}

	// endregion

}
