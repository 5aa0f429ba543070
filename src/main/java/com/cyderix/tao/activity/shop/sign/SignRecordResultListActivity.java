/*
 * Lists past sign-in reward results. The list is built by the refresh base class with
 * SignRecordAdapter, and auto refresh, pull refresh and load-more are all switched off, so paging
 * never applies. loadInitialData fetches the whole list in one request and passes it to the
 * inherited handler.
 */
package com.cyderix.tao.activity.shop.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.SignRecordAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntitySignRecordResult;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespSignRecordResultList;

import java.util.List;

public class SignRecordResultListActivity extends BaseRefreshActivity {

	@Override
	public void initData() {
		// The title is set here in initData, because this class has no onCreate of its own.
		setTitleCenter(1031, "历史奖励结果");
		setTitleLeft(1012, "");
	}

	@Override
	public boolean isAutoRefresh() {
		return false;
	}

	@Override
	public boolean isPullRefreshEnabled() {
		return false;
	}

	@Override
	public boolean isLoadingMoreEnabled() {
		return false;
	}

	@Override
	public BaseRecyclerAdapter createAdapter() {
		return new SignRecordAdapter(this);
	}

	@Override
	public void loadInitialData() {
		super.loadInitialData();
		// Runs after the base class's loadInitialData, then shows loading before the request.
		showLoading();
		HttpClient.Callback<RespSignRecordResultList> callback = new HttpClient.Callback<RespSignRecordResultList>() {

			@Override
			public void onSuccess(RespSignRecordResultList data) {
				if (checkResponse(data)) {
					if (data.getResult() != null) {
						List<EntitySignRecordResult> list = data.getResult();
						// The list is not set on the adapter directly; it goes to the inherited
						// handler in a message with what set to 1 and obj holding the list. A null
						// result sends no message.
						Message msg = new Message();
						msg.obj = list;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailure(RespSignRecordResultList tag) {
				handleFailure(tag);
			}
		};
		ReqManager.getInstance().reqSignRecordResultList(callback);
	}

	@Override
	public void requestPage(int pageIndex, int pageSize) {

	}

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SignRecordResultListActivity.class);
		context.startActivity(intent);
	}
}
