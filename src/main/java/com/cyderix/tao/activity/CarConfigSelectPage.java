/*
 * Lets the user tick car configurations and returns the whole list to the calling page. initViews
 * reads a preset list ("has_select_config") and a request parameter from the Intent. initData then
 * shows that preset list directly, or, when it is missing or empty, sends a what-0 message that
 * fetches configurations through DataManagement. Fetched results arrive at loadData as flag 855
 * with a Message, which is reposted so that handleMsg what 1 stops the spinner and fills the
 * adapter. Tapping an item toggles it in the adapter, and the title's confirm button finishes the
 * page with result code 404.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.CarConfigAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcCarConfig;
import com.cyderix.tao.utils.DataManagement;

import java.util.ArrayList;

public class CarConfigSelectPage extends BaseActivity {
	// 默认显示的配置
	private ArrayList<TcCarConfig> selectedConfigs;
	private String subPageParam;
	CarConfigAdapter adapter;
	private ListView listView;
	SwipeRefreshLayout refreshLayout;

	// 点击事件
	private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every item is returned with its CCStatus (1 = ticked).
			ArrayList<TcCarConfig> result = new ArrayList<TcCarConfig>();
			// Collects every adapter item, ticked or not. With no items, the caller receives an
			// empty list.
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				result.add((TcCarConfig) adapter.getItem(i));
			}

			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("select_config", result);
			setResult(404, intent);
			finish();
		}
	};

	/**
	 * Each element is cast to ZUnit, so the list must hold ZUnit instances. An empty or null list
	 * shows the empty-page state and clears the adapter.
	 */
	private void showConfigs(ArrayList<?> objs) {
		if (listView != null) {
			if (objs != null && !objs.isEmpty()) {
				updateLoadingState(2, "");
				int count = objs.size();
				ZGroup<ZUnit> datas = new ZGroup<ZUnit>();
				for (int i = 0; i < count; i++) {
					datas.add((ZUnit) objs.get(i));
				}
				adapter.setData(datas, count);
			} else {
				updateLoadingState(1, getString(R.string.loading_page_empty));
				adapter.setData(null, 0);
			}
			// Setting the adapter again makes the ListView rebuild from the new data.
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.what == 1) {
			refreshLayout.setRefreshing(false);
			showConfigs((ZGroup<?>) msg.obj);
		} else if (msg.what == 0) {
			// The full loading state is shown only while the list is still empty.
			if (adapter == null || adapter.isEmpty()) {
				updateLoadingState(0, "");
			}
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			// subPageParam is the Intent extra read at the end of initViews.
			DataManagement.getInstance().loadCarConfig(this, subPageParam);
		}
	}

	@Override
	public void initData() {
		if (!isFinishing()) {
			if (selectedConfigs != null && !selectedConfigs.isEmpty()) {
				showConfigs(selectedConfigs);
			} else {
				sendEmptyMsg(0, 0L);
			}
		}
	}

	@Override
	public void initViews() {
		if (!isFinishing()) {
			refreshLayout = (SwipeRefreshLayout) $2(R.layout.activity_contact_manager);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

			listView = (ListView) refreshLayout.findViewById(R.id.list_view);
			adapter = new CarConfigAdapter(getApplicationContext());
			listView.setAdapter(adapter);
			listView.setSelector(R.drawable.common_list_item_selector);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					if (!isFinishing()) {
						adapter.updateSelectCarConfig((TcCarConfig) adapter.getItem(position));
					}
				}
			});

			setContentView(refreshLayout);
			mTitleBarView.updateTitleBarState(6, "选择配置", mBackClickListener, confirmClickListener);

			// These are read after the views are set up. initData and onRefresh depend on both
			// fields being assigned here.
			selectedConfigs = getIntent().getParcelableArrayListExtra("has_select_config");
			subPageParam = getIntent().getStringExtra("selected_sub_page_param");
		}
	}

	@Override
	public void loadData(int flag, Object... objs) {
		super.loadData(flag, objs);

		switch (flag) {
		case 855:
			removeProgressDialog();
			if (objs != null && objs.length > 0 && objs[0] != null && objs[0] instanceof Message) {
				sendMsg((Message) objs[0], 0L);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (!isFinishing()) {
			// When a preset list exists, pull-to-refresh redraws it instead of fetching from
			// DataManagement.
			if (selectedConfigs != null && !selectedConfigs.isEmpty()) {
				showConfigs(selectedConfigs);
			} else {
				sendEmptyMsg(0, 0L);
			}
		}
	}

	@Override
	public void removeProgressDialog2() {
		super.removeProgressDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}
}
