/*
 * A contact list that loads its entries through DataManagement and passes the tapped entry to an
 * outer IDataHandler under request code 854. loadData shows the progress view and calls
 * DataManagement.loadLinkMan with this view as the callback. Results arrive in loadData(int,
 * Object...) and are re-posted to a Handler, so handleMsg runs on the thread whose Looper that
 * handler was built on. A ZGroup result fills the list and anything else shows the empty text.
 * Code 876 opens the token error dialog, which triggers a re-login when dismissed, and tapping the
 * retry area on the progress view repeats loadData.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZType;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.BusinessListDialogAdapter;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.RegisterManagement;

import java.lang.ref.WeakReference;

public class MCarSearchForContact extends LinearLayout implements IDataHandler {

	private MPageInfoView progressView;

	private ListView listView;
	IDataHandler dataHandler;
	/**
	 * The group currently shown, or null when the list is empty.
	 */
	ZGroup<ZType> group;
	private BusinessListDialogAdapter adapter;
	private final OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Sends the adapter's item for the tapped row to the outer handler, which must already
			// have been set through updateDataHandler.
			dataHandler.loadData(854, adapter.getItem(position));
		}

	};
	Context context;

	public MCarSearchForContact(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MCarSearchForContact(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_car_search_for_contact, this);

		progressView = (MPageInfoView) view
				.findViewById(R.id.car_search_progress);
		progressView.setRetryListner(new MPageInfoView.RetryListener() {

			@Override
			public void doRetry() {
				loadData();
			}
		});

		listView = (ListView) view.findViewById(R.id.car_search_contact_view);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDivider(getResources().getDrawable(R.color.color_gray));
		listView.setDividerHeight(1);
		adapter = new BusinessListDialogAdapter(context.getApplicationContext());
		listView.setSelector(R.drawable.common_view_selector);
		listView.setAdapter(adapter);
	}

	/**
	 * Null and empty groups are treated alike: the adapter is cleared and the progress view shows
	 * the empty-page text instead of being hidden.
	 */
	private void showGroup(ZGroup<ZType> group) {
		if (listView != null) {
			if (group != null && !group.isEmpty()) {
				this.group = group;
				progressView.hideLoadingInfo();
				adapter.setListDatas(group, false);
			} else {
				this.group = null;
				progressView.showLoadingResult(context
						.getString(R.string.loading_page_empty));
				adapter.setListDatas(null, false);
			}
		}
	}

	public void handleMsg(Message msg) {
		if (msg.what == 876) {
			DialogManagement.getInstance().showTokenErrorDialog(context, new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					RegisterManagement.getInstance().reLogin(0);
				}
				
			});
		} else {
			// Any payload that is not a ZGroup, including null, is shown as an empty list.
			if (msg.obj != null && msg.obj instanceof ZGroup) {
				showGroup((ZGroup<ZType>) msg.obj);
			} else {
				showGroup(null);
			}
		}
	}

	/**
	 * Holds the view weakly so that a queued message does not keep a detached view alive; messages
	 * that arrive after the view is collected are dropped.
	 */
	private static class ContactHandler extends Handler {
		private final WeakReference<MCarSearchForContact> contactRef;

		public ContactHandler(MCarSearchForContact contact) {
			contactRef = new WeakReference<MCarSearchForContact>(contact);
		}

		@Override
		public void handleMessage(Message msg) {
			MCarSearchForContact contact = contactRef.get();
			if (contact != null) {
				contact.handleMsg(msg);
			}
		}
	}

	/**
	 * Created as a field initializer, so it exists before the constructor body runs initView, and
	 * it binds to the Looper of the thread constructing the view.
	 */
	private final ContactHandler handler = new ContactHandler(this);

	public void loadData() {
		progressView.showLoadingPage();
		DataManagement.getInstance().loadLinkMan(this);
	}

	public void updateDataHandler(IDataHandler dataHandler) {
		this.dataHandler = dataHandler;
	}

	@Override
	public void loadData(int requestCode, Object... params) {
		if (requestCode == 876) {
			handler.sendEmptyMessage(requestCode);
		} else {
			switch (requestCode) {
			case 854:
				if (params != null && params.length > 0 && params[0] != null
						&& params[0] instanceof Message) {
					Message msg = (Message) params[0];
					handler.sendMessage(msg);
				}
				break;
			}
		}
	}

}
