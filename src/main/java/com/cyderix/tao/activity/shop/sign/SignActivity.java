/*
 * Daily sign-in screen. It shows six identical tiles in a two-column grid, and tapping a tile
 * sends a sign-in request carrying that tile's position. On success it shows LotteryDialog with
 * the returned reward fields. It also adds one to the signed-day count cached in the app-wide
 * login info, marks the user as signed and posts an EventBus event so that listeners can update.
 * Request failures go to the activity's handleFailure.
 */
package com.cyderix.tao.activity.shop.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespSign;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity {

	private ScrollView scrollView;
	private XRecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sign);
		setTitleCenter(1031, "每日签到");
		setTitleLeft(1012, "");
	}

	@Override
	public void initViews() {
		super.initViews();
		recyclerView = (XRecyclerView) findView(R.id.sign_recyclerview);
		scrollView = (ScrollView) findView(R.id.sign_layout);
		// Two columns, so the six entries added below fill three rows.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setOrientation(1);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setLoadingMoreProgressStyle(7);
		recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);
		recyclerView.setPullRefreshEnabled(false);//不允许下啦刷新
		recyclerView.setLoadingMoreEnabled(false);//不允许加载更多
		SignAdapter adapter = new SignAdapter(this);
		recyclerView.setAdapter(adapter);
		// 填充6个签到条目
		List<String> list = new ArrayList<>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		// The list size, six, sets the number of tiles; every entry is the same string.
		adapter.setData(list, true);
		// Keeps the grid from taking focus when the screen opens.
		recyclerView.setFocusable(false);
	}

	/**
	 * The context's startActivity is used as is, so a non-Activity context needs whatever launch
	 * flags Android demands.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SignActivity.class);
		context.startActivity(intent);
	}


	public class SignAdapter extends BaseRecyclerAdapter {

		private Context context;
		private BaseActivity activity;

		public SignAdapter(Context context) {
			super(context);
			this.context = context;
			// Requires a BaseActivity context. activity is used for inflating, showing loading and
			// handling failures.
			activity = (BaseActivity) this.context;
		}

		public class SignViewHolder extends BaseViewHolder {
			LinearLayout itemLayout;

			public SignViewHolder(View itemView) {
				super(itemView);
				itemLayout = (LinearLayout) ViewUtils.findView(itemView, R.id.lin_sign_item_layout);
			}
		}

		@Override
		public void bindItem(BaseViewHolder holder, int position) {
			super.bindItem(holder, position);
			// The listener is attached again on every bind with the current position, so a
			// recycled holder always reports the position it now shows.
			setItemClickListener((SignViewHolder) holder, position);

		}

		@Override
		public SignActivity.SignAdapter.SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The superclass's holder is not used; this adapter inflates item_rv_sign and returns
			// its own holder type.
			super.onCreateViewHolder(parent, viewType);
			final View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_sign, parent, false);
			return new SignActivity.SignAdapter.SignViewHolder(view);
		}

		private void setItemClickListener(SignActivity.SignAdapter.SignViewHolder itemHolder, final int position) {
			itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position goes out as a string, "0" through "5".
					sign(String.valueOf(position));


				}
			});
		}

		/**
		 * 发起签到请求
		 *
		 * @param position 点击的条目位置
		 */
		private void sign(String position) {
			if (activity != null) {
				activity.showLoading();
				HttpClient.Callback<RespSign> callback = new HttpClient.Callback<RespSign>() {
					@Override
					public void onSuccess(RespSign data) {
						// Nothing happens unless the activity's checkResponse accepts the response
						// and the result is non-null.
						if (SignActivity.this.checkResponse(data)) {
							if (null != data.getResult()) {

								// The server's ruledays field fills the dialog's signedDays
								// argument.
								new LotteryDialog(SignActivity.this, data.getResult().getCurrency(), data.getResult().getIsrule(),
										data.getResult().getRuledays(), data.getResult().getRulecurrency()).show();
								// Updates the cached login info in place so that other screens see
								// the new state without a fresh fetch. For example, a stored count
								// of "6" becomes "7".
								EntityLoginInfo loginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
								if (null != loginInfo && null != loginInfo.getAccountContent()) {
									// The stored signed-day count is parsed after the null check;
									// a non-numeric count throws NumberFormatException.
									int siginStatus = Integer.valueOf(loginInfo.getAccountContent().getSignedDays());
									loginInfo.getAccountContent().setSignedDays(String.valueOf(siginStatus + 1));
									loginInfo.getAccountContent().setIsSigned("1");
								}

								// Posted after the cached info changes, so subscribers read the
								// updated values.
								EventBus.getDefault().post(new EntityEvent.EventUpdateLoginInfo(true, false));
							}
						}
					}

					@Override
					public void onFailure(RespSign tag) {
						activity.handleFailure(tag);
					}
				};
				// The callback is built before the request so that the response always has a
				// handler.
				ReqManager.getInstance().reqSign(callback, position);
			}
		}
	}

}
