/*
 * Hosts five child activities in a TabHost and drives it from five radio buttons, which selectTab
 * keeps mutually exclusive. Data callbacks arrive in loadData: code 876 resets the tabs, a what 2
 * message syncs the stored advertisement, and what 848 or 849 is forwarded through a weakly held
 * Handler to handleMsg. handleMsg then updates BaseApplication state and the tip dots. A
 * registered broadcast receiver, plus repeated loads in onResume and on each tab check, keep the
 * tips current. The back key needs two presses within 800 ms to exit.
 */
package com.cyderix.tao.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import cn.welretec.zcore.http.util.FileDownloader;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcAdvertising;
import com.cyderix.tao.entlty.TcAdvertisingDao;
import com.cyderix.tao.entlty.TcBusinessInfo;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DataManagement;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class TabPage extends TabActivity implements CompoundButton.OnCheckedChangeListener,
		IDataHandler {
	public static final int TAB_STATE_HOME = 0, TAB_STATE_CARS = 1,
			TAB_STATE_BUSINESS = 2, TAB_STATE_COLLECT_CAR = 3,
			TAB_STATE_NEWS = 4;
	private TabHost tabHost;
	/**
	 * Starts at TAB_STATE_HOME, matching the first tab TabHost shows, so selecting home before any
	 * other tab is a no-op.
	 */
	private int currentTab = 0;
	private Intent homeIntent;
	private Intent carsIntent;
	private Intent businessIntent;
	private Intent collectIntent;
	private Intent newsIntent;
	private RadioButton firstTab, secondTab, thirdTab, fourthTab, fifthTab;
	/**
	 * Tip dots for the home, business and collect tabs, set by updateTipVisibility.
	 */
	private View firstTip, thirdTip, fourthTip;
	/**
	 * Created lazily by saveAdvertisement and cleared in finish.
	 */
	FileDownloader fileDownloader;

	private final BroadcastReceiver receiver = new ActionReceiver(this);

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("event_show_cars");
		filter.addAction("action_rong_reciver_message");
		registerReceiver(receiver, filter);
	}

	final void selectTab(int tabIndex) {
		// currentTab is set before the radio buttons change. The onCheckedChanged raised by
		// setChecked(true) therefore calls back in with the same index and stops here.
		if (currentTab != tabIndex) {
			currentTab = tabIndex;
			firstTab.setChecked(false);
			secondTab.setChecked(false);
			thirdTab.setChecked(false);
			fourthTab.setChecked(false);
			fifthTab.setChecked(false);
			switch (currentTab) {
			// These tags must match the ones given to addTab in onCreate, including "five".
			case TAB_STATE_HOME:
				firstTab.setChecked(true);
				tabHost.setCurrentTabByTag("first");
				break;
			case TAB_STATE_CARS:
				secondTab.setChecked(true);
				tabHost.setCurrentTabByTag("second");
				break;
			case TAB_STATE_BUSINESS:
				thirdTab.setChecked(true);
				tabHost.setCurrentTabByTag("third");
				break;
			case TAB_STATE_COLLECT_CAR:
				fourthTab.setChecked(true);
				tabHost.setCurrentTabByTag("fourth");
				break;
			case TAB_STATE_NEWS:
				fifthTab.setChecked(true);
				tabHost.setCurrentTabByTag("five");
				break;
			default:
				break;
			}
		}
	}

	private void saveAdvertisement(final TcAdvertisingDao taDao,
			final TcAdvertising ad, final boolean update) {
		// The ad directory and the downloader are set up only on the first save; mkdir creates
		// just the last path level.
		if (fileDownloader == null) {
			File dir = new File("/sdcard/tct_ad/");
			if (!dir.exists())
				dir.mkdir();
			fileDownloader = DataManagement.getInstance().getFileDownloader();
		}
		// update is false for a newly stored ad and true when an existing record has been
		// overwritten.
		this.runOnUiThread(new AdDownloadRunnable(this, ad, update, taDao));
	}

	private void unregisterReceivers() {
		// Any exception from unregisterReceiver, such as one for a receiver that is not
		// registered, is ignored.
		try {
			if (receiver != null)
				unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	final void updateTipVisibility() {
		BaseApplication baseApplication = BaseApplication.getInstance();
		// INVISIBLE keeps each dot's space in the layout. The business tip shows on new business
		// or any visit count, the home tip on unread IM messages, and the collect tip on a new
		// subscriber.
		thirdTip.setVisibility((baseApplication.hasNewBusiness() || baseApplication
				.getVisitCount() > 0) ? View.VISIBLE : View.INVISIBLE);
		firstTip.setVisibility(IMManager.getInstance().getTotalUnreadCount() > 0 ? View.VISIBLE
				: View.INVISIBLE);
		fourthTip
				.setVisibility(baseApplication.hasNewSubscriber() ? View.VISIBLE
						: View.INVISIBLE);
		// Each update ends with an event_business_notify broadcast.
		sendBroadcast(new Intent("event_business_notify"));
	}

	// //////////////////////////////////////////////////////////////退出///////////////////////////////////
	private long lastBackTime = 0;
	/** 处理退出过程 */

	private boolean handleBackPress() {
		// Example: a press at 1000 ms shows the toast and stores 1000. A press at 1500 ms falls
		// within 800 ms and exits, while a press at 2000 ms would show the toast again.
		long nowTime = System.currentTimeMillis();
		if ((nowTime - lastBackTime) > 800) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_LONG).show();// 显示消息
			lastBackTime = nowTime;// 记下上一次按下时间
			return true;
		} else {
			// Exit removes the ucarstatus flag that onCreate sets to 1, then finishes this
			// activity and calls the application's exit.
			SpUtil.remove(getApplicationContext(), "user_config",
					"ucarstatus");
			finish();
			((BaseApplication) getApplication()).exit();
			return false;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 按2次退出软件
		boolean bool = false;
		// Every back key down is consumed here, whatever handleBackPress returns, so the default
		// back handling never runs for it. Other key events go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBackPress();
			bool = true;
		} else {
			bool = super.dispatchKeyEvent(event);
		}
		return bool;
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the downloader only if saveAdvertisement created one.
		if (fileDownloader != null)
			fileDownloader.clearAll();
	}

	private static class MessageHandler extends Handler {
		/**
		 * A weak reference lets a finished activity be collected while messages are still queued.
		 * Messages for a collected or finishing page are dropped.
		 */
		private final WeakReference<TabPage> pageRef;

		public MessageHandler(TabPage page) {
			pageRef = new WeakReference<TabPage>(page);
		}

		@Override
		public void handleMessage(Message msg) {
			TabPage page = pageRef.get();
			if (page != null && !page.isFinishing())
				page.handleMsg(msg);
		}
	}

	/**
	 * Built when the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	private final MessageHandler messageHandler = new MessageHandler(this);

	public void handleMsg(Message msg) {
		try {
			// 849 needs a TcBusinessInfo and 848 a Boolean. Other payloads, and any exception
			// thrown, are ignored.
			if (msg.what == 849) {
				if (msg.obj != null && msg.obj instanceof TcBusinessInfo) {
					BaseApplication.getInstance().updateBusinessInfo(
							(TcBusinessInfo) msg.obj);
					this.updateTipVisibility();
				}
			} else if (msg.what == 848) {
				if (msg.obj != null && msg.obj instanceof Boolean) {
					BaseApplication.getInstance().setNewSubscriberTip(
							(Boolean) msg.obj);
					this.updateTipVisibility();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void loadData(int operationType, Object... args) {
		// 876 resets the tabs on the UI thread, and any other code expects a Message in args[0].
		if (operationType == 876) {
			this.runOnUiThread(new TabResetRunnable(this));
		} else if (args[0] != null && args[0] instanceof Message) {
			Message msg = (Message) args[0];
			try {
				// what 2 carries ad data. what 848 and 849 are forwarded to messageHandler so
				// handleMsg runs on the main thread. Exceptions are ignored.
				if (msg.what == 2) {
					// Only the first stored ad is compared. With no new ad in msg.obj, the stored
					// one is deleted, the ad file is marked for deletion when the VM exits, and
					// its read status is cleared.
					TcAdvertisingDao taDao = new TcAdvertisingDao(
							getApplicationContext());
					List<TcAdvertising> adList = taDao.queryAll();
					TcAdvertising taOld = null;
					if (adList != null && !adList.isEmpty())
						taOld = adList.get(0);
					if (msg.obj == null || !(msg.obj instanceof TcAdvertising)) {
						if (taOld != null) {
							taDao.delete(taOld);
						}
						File file = new File("/sdcard/tct_ad/ad.data");
						file.deleteOnExit();
						SpUtil.remove(getApplicationContext(),
								"ad_info",
								"ad_read_status");// 清除状态
					} else {
						TcAdvertising taNew = (TcAdvertising) msg.obj;
						// A new ad is saved when none is stored. A stored one is overwritten and
						// saved only when the start dates differ, so an equal start date leaves
						// everything as is.
						if (taOld == null)
							this.saveAdvertisement(taDao, taNew, false);
						else {
							if (!taOld.getStartDate().equals(
									taNew.getStartDate())) {
								taOld.setAdPath(taNew.getAdPath());
								taOld.setAdTitle(taNew.getAdTitle());
								taOld.setPicUrl(taNew.getPicUrl());
								taOld.setStartDate(taNew.getStartDate());
								taOld.setEndDate(taNew.getEndDate());
								this.saveAdvertisement(taDao, taOld, true);
							}
						}
					}
				} else if (msg.what == 849
						|| msg.what == 848)
					messageHandler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Each check, including ones raised by selectTab, reloads the visit log and subscriber
		// state and reconnects the IM service before switching. Errors from the connect,
		// out-of-memory included, are swallowed.
		if (isChecked) {
			DataManagement.getInstance().loadBusinessVisitLog(this);
			DataManagement.getInstance().loadSubscriberState(this);
			try {
				IMManager.getInstance().connectRongService(null, true);
			} catch (OutOfMemoryError e) {
			} catch (Exception e1) {
			}
			switch (buttonView.getId()) {
			case R.id.main_tab_first:
				selectTab(TAB_STATE_HOME);
				break;
			case R.id.main_tab_second:
				selectTab(TAB_STATE_CARS);
				break;
			case R.id.main_tab_three:
				selectTab(TAB_STATE_BUSINESS);
				break;
			case R.id.main_tab_four:
				selectTab(TAB_STATE_COLLECT_CAR);
				break;
			case R.id.main_tab_five:
				selectTab(TAB_STATE_NEWS);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the layout is set and unregistered in onDestroy.
		registerReceivers();
		setContentView(R.layout.activity_tab);
		DataManagement.getInstance().updateAdInfo(
				BaseApplication.getInstance().getScreenWidth(), this);
		// ucarstatus is 1 while this activity runs, and a double-back exit removes it.
		SpUtil.saveInt(getApplicationContext(), "user_config", "ucarstatus", 1);
		homeIntent = new Intent(this, HomePage.class);
		carsIntent = new Intent(this, CarsPage.class);
		businessIntent = new Intent(this, BusinessPage.class);
		collectIntent = new Intent(this, CollectCarPage.class);
		newsIntent = new Intent(this, NewsPage.class);
		firstTab = (RadioButton) findViewById(R.id.main_tab_first);
		secondTab = (RadioButton) findViewById(R.id.main_tab_second);
		thirdTab = (RadioButton) findViewById(R.id.main_tab_three);
		fourthTab = (RadioButton) findViewById(R.id.main_tab_four);
		fifthTab = (RadioButton) findViewById(R.id.main_tab_five);
		firstTip = findViewById(R.id.main_tab_first_tip);
		thirdTip = findViewById(R.id.main_tab_three_tip);
		fourthTip = findViewById(R.id.main_tab_four_tip);
		tabHost = getTabHost();
		// The order of addTab matches the TAB_STATE values, and the tab tags are the ones
		// selectTab switches by.
		tabHost.addTab(tabHost.newTabSpec("first").setIndicator("first")
				.setContent(homeIntent));
		tabHost.addTab(tabHost.newTabSpec("second").setIndicator("second")
				.setContent(carsIntent));
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator("third")
				.setContent(businessIntent));
		tabHost.addTab(tabHost.newTabSpec("fourth").setIndicator("fourth")
				.setContent(collectIntent));
		tabHost.addTab(tabHost.newTabSpec("five").setIndicator("five")
				.setContent(newsIntent));
		// Listeners are attached only after all tabs exist, since a check switches the TabHost by
		// tag.
		firstTab.setOnCheckedChangeListener(this);
		secondTab.setOnCheckedChangeListener(this);
		thirdTab.setOnCheckedChangeListener(this);
		fourthTab.setOnCheckedChangeListener(this);
		fifthTab.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the visit log and subscriber state on each resume, as well as on each tab
		// check.
		DataManagement.getInstance().loadBusinessVisitLog(this);
		DataManagement.getInstance().loadSubscriberState(this);
	}
}
