/*
 * Backs a RecyclerView of marketing rows, with the row kind taken from
 * EntityMarketingItem.getType(): a filter header with four check boxes, an empty-state row, a
 * recommendation row, and default daily rows. Daily rows show the date, spend, exposure and click
 * charts and a list of business entries. Toggling a header check box maps its view id to a TYPE_
 * constant, copies that flag onto every item, rebinds the list and notifies the outer listener;
 * setData re-applies the header's current check states to new data. Business entries with status
 * "1" ask the server for an operation and then offer a call, and entries with status "2" open a
 * remark dialog whose save updates the row through BusinessRemarkCallback. The header holder and
 * the last recommendation image are cached in fields, so they only exist after those rows have
 * been bound.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityMarketingItem;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSJOperation;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.BarChartView;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.cyderix.tao.widget.RemarksDialog;

import java.util.List;

/**
 * 营销详情列表适配器
 */
public class MarketingDetailAdapter extends BaseRecyclerAdapter implements
        CompoundButton.OnCheckedChangeListener {

	/**
	 * Lets the owner react when a header check box is ticked or cleared; type is one of the TYPE_
	 * constants and flag is the new checked state.
	 */
	public static interface OnFilterChangeListener {
		void onFilterChanged(int type, boolean flag);
	}

	/**
	 * Filter dimensions returned by typeOf and consumed by applyShowFlag and setCheckBox; 0 means
	 * no matching box, so these values must stay positive.
	 */
	public static final int TYPE_SPEND = 1;
	public static final int TYPE_EXPOSURE = 2;
	public static final int TYPE_CLICK = 3;
	public static final int TYPE_BUSINESS = 4;
    private OnFilterChangeListener listener;
	/**
	 * Holder of the header row, captured on its last bind; setCheckBox and setData skip their
	 * check-box work, and getFilterRoot returns null, until then.
	 */
	private DetailHolder filterHolder;
	/**
	 * Image view of the most recently bound recommendation row, exposed through getPicture.
	 */
	private ImageView picture;
    /**
     * Attached to recommendation rows only when they bind, so it has to be set before those rows
     * are bound to take effect.
     */
    private View.OnClickListener clickListener;

	public MarketingDetailAdapter(Context context, OnFilterChangeListener listener) {
		super(context);
        this.listener = listener;
	}

	/**
	 * Picks the layout by view type, and passes the same type to DetailHolder so it looks up only
	 * the views that layout contains.
	 */
	public DetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		super.onCreateViewHolder(viewGroup, viewType);
		View view;
		if (viewType == 5052) {// 头部
			view = LayoutInflater.from(activity).inflate(R.layout.item_rv_marketing_detail_filter, viewGroup, false);
        }else if (viewType == 5053) {//未获取到数据
			// The empty-state row is built in code and stretched to fill the list.
			view = new ErrorLayoutView(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);

        }else if (viewType == 5054) {//推荐车源
            // The recommendation row gets a white background and a 12dp bottom margin through
            // RelativeLayout params.
            view = LayoutInflater.from(activity).inflate(R.layout.item_lv_recommend_car_source, viewGroup, false);
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0, DisplayUtil.dpToPx(activity,12f));
            view.setLayoutParams(layoutParams);
        } else {
			view = LayoutInflater.from(activity).inflate(R.layout.item_rv_marketing_detail_normal, viewGroup, false);
		}
		return new DetailHolder(view, viewType);
	}
	
	/**
	 * The row kind comes from the item itself; a null item falls back to the base adapter's type.
	 */
	@Override
	public int getItemViewType(int position) {
		EntityMarketingItem marketingItem = (EntityMarketingItem) getItem(position);
		return marketingItem != null ? marketingItem.getType() : super.getItemViewType(position);
	}

	/**
	 * Binds by view type; because holders are recycled, each daily-row section sets both its shown
	 * and hidden state, and the business list is rebuilt on every bind.
	 */
	@Override
	public void bindItem(BaseViewHolder viewHolder_, int position) {
		super.bindItem(viewHolder_, position);
		final DetailHolder viewHolder = (DetailHolder) viewHolder_;
		final EntityMarketingItem item = (EntityMarketingItem) getItem(position);
		if (item != null) {
			// The header holder is remembered so later filter changes and setData can read and set
			// its check boxes; the adapter itself receives their changes through onCheckedChanged.
			if (getItemViewType(position) == 5052) {//时间选择器和筛选器
				viewHolder.spendCheckBox.setOnCheckedChangeListener(this);
				viewHolder.exposureCheckBox.setOnCheckedChangeListener(this);
				viewHolder.clickCheckBox.setOnCheckedChangeListener(this);
				viewHolder.businessCheckBox.setOnCheckedChangeListener(this);
				filterHolder = viewHolder;
			}else if(getItemViewType(position) == 5053){
				((ErrorLayoutView)viewHolder.errorView).showError("该车暂无在售记录",R.mipmap.ic_jilu);

            }else if(getItemViewType(position) == 5054){
                // The recommendation row reads its image source from getClick, its title from
                // getPv, its tips from getClickMaxCount and its price text from getPvMaxCount,
                // which updateRecommendCount rewrites.
                ImageLoader.getInstance().displayImageDefault(item.getClick(), viewHolder.pictureImage);//图片显示
                viewHolder.titleText.setText(item.getPv());
                viewHolder.tipsText.setText(item.getClickMaxCount());
                viewHolder.priceText.setText(item.getPvMaxCount());
                picture = viewHolder.pictureImage;
                if(clickListener != null){
                    viewHolder.itemView.setOnClickListener(clickListener);
                }
            } else {
                // 日期
                viewHolder.dateText.setText(item.getDate());

                // 时间轴
				if ("1".equals(item.getIsnexted())) {
					// Items whose isnexted is "1" get a solid timeline background; all others get
					// a dashed one.
					viewHolder.timelineLayout.setBackgroundResource(R.drawable.left_line_bg2);
                } else {
					viewHolder.timelineLayout.setBackgroundResource(R.drawable.left_dashed_line_bg);
				}

				// 花费
				// ------------------------
				viewHolder.spendLayout.setVisibility((item.isShowSpend() && item.getCost() != null) ? View.VISIBLE : View.GONE);
				// Reading back the visibility just set means the three spend sub-rows are filled
				// only when the spend filter is on and cost data exists; each sub-row hides when
				// its string is empty.
				if (item.getCost() != null && viewHolder.spendLayout.getVisibility() == View.VISIBLE) {
					// 精准营销
					viewHolder.accurateLayout.setVisibility(TextUtils.isEmpty(item.getCost().getJzmarket()) ? View.GONE : View.VISIBLE);
					viewHolder.accurateText.setText(item.getCost().getJzmarket());
					// 置顶
					viewHolder.setTopLayout.setVisibility(TextUtils.isEmpty(item.getCost().getSettop()) ? View.GONE : View.VISIBLE);
					viewHolder.setTopText.setText(item.getCost().getSettop());
					// 刷新
					viewHolder.refreshLayout.setVisibility(TextUtils.isEmpty(item.getCost().getRefresh()) ? View.GONE : View.VISIBLE);
					viewHolder.refreshText.setText(item.getCost().getRefresh());
				}

				// 曝光
				// ------------------------
				viewHolder.exposureLayout.setVisibility((item.isShowExposure() && !TextUtils.isEmpty(item.getPv())) ? View.VISIBLE : View.GONE);
				// Exposure shows only when its filter is on and pv is non-empty; the bar chart is
				// given the numeric pv and its maximum, with 240dp and 6dp sizes.
				if (viewHolder.exposureLayout.getVisibility() == View.VISIBLE) {
					viewHolder.exposureChart.setDefaultWidth(10);// 设置默认宽度
					viewHolder.exposureChart.setChartData(DisplayUtil.dpToPx(activity, 240), DisplayUtil.dpToPx(activity, 6), false, item.getIntPv(), item.getIntMaxPv(), false);
					viewHolder.exposureCountText.setText(item.getPv());
				}

				// 点击
				// ------------------------
				viewHolder.clickLayout.setVisibility((item.isShowClick() && !TextUtils.isEmpty(item.getClick())) ? View.VISIBLE : View.GONE);
				if (viewHolder.clickLayout.getVisibility() == View.VISIBLE) {
					viewHolder.clickChart.setDefaultWidth(10);// 设置默认宽度
					viewHolder.clickChart.setChartData(DisplayUtil.dpToPx(activity, 240), DisplayUtil.dpToPx(activity, 6), false, item.getIntClick(), item.getIntMaxClick(), false);
					viewHolder.clickCountText.setText(item.getClick());
				}

				// 商机
				// ------------------------
				viewHolder.businessLayout.setVisibility((item.isShowBusiness() && item.getSj() != null && item.getSj().size()>0) ? View.VISIBLE : View.GONE);
				// The business block needs the filter on and at least one entry; for example,
				// three entries produce three inflated rows added in list order.
				if (item.getSj() != null && viewHolder.businessLayout.getVisibility() == View.VISIBLE) {
					int count = item.getSj().size();
					// Clearing first keeps a recycled holder from showing rows left over from
					// another item.
					viewHolder.businessDetailLayout.removeAllViews();
                    for (int i = 0; i < count; i++) {
						// Final copies of the row position and entry index let the click handlers
						// and BusinessRemarkCallback find the same entry when they run later.
						final int pos = position;
                        final int infoIndex = i;
                        final EntityMarketingItem.MarketingBusinessInfo info = item.getSj().get(i);
						View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_marketing_detail_business_ope, null, false);
						TextView tvPhone = ViewUtils.findView(view, R.id.item_rv_marketing_detail_business_ope_tv_phone);
						TextView tvDesc = ViewUtils.findView(view, R.id.item_rv_marketing_detail_business_ope_tv_intent);
						TextView tvOperation = ViewUtils.findView(view, R.id.item_rv_marketing_detail_business_ope_tv_ope);
						// The background is reset on every row because expired entries replace it
						// with an icon.
						tvOperation.setBackgroundResource(R.color.trans);
						// Null entries are skipped and add no row; entries with a status other
						// than "1", "2" or "4" still get phone and description text, but with
						// default colors and no action.
						if (info != null) {
							if ("1".equals(info.getSjstatus())) {
								// 未拨打。【拨打电话】
								tvPhone.setTextColor(activity.getResources().getColor(R.color.black_1));
								tvDesc.setTextColor(activity.getResources().getColor(R.color.black_1));
								tvOperation.setTextColor(activity.getResources().getColor(R.color.blue_2));
								tvOperation.setText("拨打电话");
								tvOperation.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Not-yet-called entries go through the server first with
										// operation type 20; dialDirectly false makes the result
										// show a confirm dialog before calling.
										requestOperation(pos, infoIndex, item, 20, false);
									}
								});
							} else if ("2".equals(info.getSjstatus())) {
								// An empty remark offers to add one; a non-empty remark offers to
								// view and edit it, so a successful save switches the label once
								// the row is rebound.
								if (TextUtils.isEmpty(info.getSjbz())) {
									// 已拨打，无备注。【我要备注】
									tvPhone.setTextColor(activity.getResources().getColor(R.color.blue_2));
									tvDesc.setTextColor(activity.getResources().getColor(R.color.black_1));
									tvOperation.setTextColor(activity.getResources().getColor(R.color.blue_2));
									tvOperation.setText("我要备注");
                                    tvOperation.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// The dialog opens empty in mode 2; confirming sends
											// the remark to the server, and on success
											// BusinessRemarkCallback stores it on the entry.
											final RemarksDialog dialog = new RemarksDialog(activity);
											dialog.show();
											dialog.showRemarks(2, "");
											dialog.setOnRemarkConfirmListener(new RemarksDialog.OnRemarkConfirmListener() {
												@Override
												public void onRemarkConfirmed(String remark) {
													activity.showLoading();
													ReqManager.getInstance().reqSaveRemarks(info.getSjid(), remark,
                                                            new BusinessRemarkCallback(pos, infoIndex, item, remark));
												}
											});
										}
									});
								} else {
									// 已拨打，有备注。【查看备注】
									tvPhone.setTextColor(activity.getResources().getColor(R.color.blue_2));
									tvDesc.setTextColor(activity.getResources().getColor(R.color.black_1));
									tvOperation.setTextColor(activity.getResources().getColor(R.color.blue_2));
									tvOperation.setText("查看备注");
                                    tvOperation.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
                                            // The dialog opens in mode 1, prefilled with the
                                            // stored remark, and a confirmed edit is saved the
                                            // same way as a new remark.
                                            final RemarksDialog dialog = new RemarksDialog(activity);
                                            dialog.show();
                                            dialog.showRemarks(1, info.getSjbz());
                                            dialog.setOnRemarkConfirmListener(new RemarksDialog.OnRemarkConfirmListener() {
                                                @Override
                                                public void onRemarkConfirmed(String remark) {
                                                    activity.showLoading();
                                                    ReqManager.getInstance().reqSaveRemarks(info.getSjid(), remark,
                                                            new BusinessRemarkCallback(pos, infoIndex, item, remark));
                                                }
                                            });
                                        }
									});
								}

								// Only called entries get a tappable phone number, which asks for
								// confirmation before dialing.
								tvPhone.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if(!TextUtils.isEmpty(info.getPhone())){
											activity.showConfirmDialog(activity, info.getPhone(), "呼叫", "取消", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													AppUtils.callNumber(activity, info.getPhone());
												}
											}, null);
										}
									}
								});
							} else if ("4".equals(info.getSjstatus())) {
								// 已过期
								tvOperation.setTextColor(activity.getResources().getColor(R.color.gray_1));
								// Expired entries are greyed out and show an icon in place of an
								// action label.
								tvDesc.setTextColor(activity.getResources().getColor(R.color.gray_1));
								tvPhone.setTextColor(activity.getResources().getColor(R.color.gray_1));
								tvOperation.setText("");
								tvOperation.setBackgroundResource(R.mipmap.ic_guoq);
							}
							tvPhone.setText(info.getPhone());
							tvDesc.setText(info.getSjsubtype());
							// The row is attached only after its text and handlers are set.
							viewHolder.businessDetailLayout.addView(view);
						}
					}
				}
			}
		}
	}

	/**
	 * Asks the server to perform operationType on one business entry. For type 20 with a result
	 * status of 1, it either dials at once or shows a call confirmation, and it writes back the
	 * phone and status when the number is not a 400 number. It returns early when the item has no
	 * entries or infoIndex is out of range.
	 */
	private void requestOperation(final int position, final int infoIndex, final EntityMarketingItem item,
                                  final int operationType, final boolean dialDirectly) {
		if (item == null || item.getSj() == null || position > getItemCount() || infoIndex >= item.getSj().size()
                || item.getSj().get(infoIndex) == null) {
			return;
		}
		activity.showLoading();
		ReqManager.getInstance().reqSJOperation(item.getSj().get(infoIndex).getSjid(), operationType, new HttpClient.Callback<RespGetSJOperation>() {
            @Override
            public void onSuccess(final RespGetSJOperation ret) {
				// Responses for any operation type other than 20 pass checkResponse but are
				// otherwise ignored.
				if (activity.checkResponse(ret) && operationType == 20) {
					// When the status is not 1 and a message is present, the message is shown as a
					// toast instead.
					if (ret.getResult() != null && 1 == ret.getResult().getStatus()) {
						if (ret.getResult() != null && item != null) {
							// dialDirectly is true only on the retry below, so a refreshed number
							// is dialed without asking again.
							if (dialDirectly && !TextUtils.isEmpty(ret.getResult().getPhone())) {
								AppUtils.callNumber(activity, ret.getResult().getPhone());
							} else {
                                // Start time of the offer, compared when the user taps Call to
                                // decide whether a 400 number has run past its time limit.
                                final long currentTimeMillis = System.currentTimeMillis();
                                String phone = ret.getResult().getPhone();
                                final boolean is400Phone = ret.getResult().is400Phone();
                                if (is400Phone) {
                                    // For a 400 number the dialog shows the number wrapped in the
                                    // phone400hint text, while the call itself uses the raw number
                                    // from the response.
                                    phone = String.format(activity.getResources().getString(R
                                                    .string.phone400hint),
                                            phone);
                                }
                                if (!TextUtils.isEmpty(ret.getResult().getPhone())) {
                                    // 有商机，重新赋值手机号，并刷新列表
                                    if (!is400Phone) {
                                        item.getSj().get(infoIndex).setPhone(phone);
                                        item.getSj().get(infoIndex).setSjstatus(String.valueOf(ret
                                                .getResult().getSjstatus()));
                                        updateItem(item, position);
                                    }
                                    activity.showConfirmDialog(activity, phone, "呼叫", "取消", new View
                                            .OnClickListener
                                            () {
                                        @Override
                                        public void onClick(View v) {
                                            // getTime400 is a count of seconds turned into
                                            // milliseconds, so "30" gives a 30000 ms limit. If
                                            // parsing fails the limit stays 0, and any delay at
                                            // all then counts as over the limit for a 400 number.
                                            String time = ret.getResult().getTime400();
                                            int time400 = 0;
                                            try {
                                                time400 = Integer.parseInt
                                                        (time)*1000;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            //400电话，如果超过 返还时间，不拨打，重新获取商机
                                            if (is400Phone && (System
                                                    .currentTimeMillis
                                                    () - currentTimeMillis >
                                                    time400)) {
                                                // Tapping Call past the limit, say 31 seconds into a
                                                // 30-second window, re-requests the same entry with
                                                // dialDirectly true, which dials the fresh number
                                                // without another dialog.
                                                requestOperation
                                                        (position,
                                                        infoIndex,
                                                         item, operationType,true);
                                            } else {
                                                AppUtils
                                                        .callNumber(activity, ret.getResult().getPhone());
                                            }
                                        }
                                    }, null);
                                } else {// 电话为空
                                    // A successful status with no phone number only shows a toast.
                                    ToastUtil.show(activity, "联系电话获取失败");
                                }
							}
						}
                    } else if (ret.getResult() != null && !TextUtils.isEmpty(ret.getResult().getMsg())) {
						ToastUtil.show(activity, ret.getResult().getMsg());
					}
				}
			}

			@Override
			public void onFailure(RespGetSJOperation ret) {
				// Failures are handed to the activity and leave the item unchanged.
				activity.handleFailure(ret);
			}
		});
	}
	
	/**
	 * 商家备注回调
	 */
	private final class BusinessRemarkCallback implements HttpClient.Callback<EntityBase> {

        /**
         * The remark text to store locally once the server accepts it, plus the row position and
         * entry index it belongs to.
         */
        private String remark;
		private EntityMarketingItem item;
		private int position;
        private int infoIndex;

        public BusinessRemarkCallback(int position, int infoIndex, EntityMarketingItem item, String remark) {
            this.remark = remark;
			this.item = item;
			this.position = position;
            this.infoIndex = infoIndex;
        }

		@Override
		public void onSuccess(EntityBase ret) {
			// The list may have changed while the request ran, so the position and entry index are
			// checked again before writing.
			if (activity.checkResponse(ret) && item != null && item.getSj() != null && position < getItemCount()
					&& infoIndex < item.getSj().size() && item.getSj().get(infoIndex) != null) {
				// Storing the remark makes the next bind of this row show the view-remark action,
				// with this text prefilled.
				item.getSj().get(infoIndex).setSjbz(remark);
				updateItem(item, position);
			}
		}

		@Override
		public void onFailure(EntityBase ret) {
			activity.handleFailure(ret);
		}
	}

	/**
	 * Receives changes from the four header check boxes; a view whose id matches none of them
	 * yields type 0 and is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int type = typeOf(buttonView);
		if (type > 0) {
			// 通知监听者
			if (listener != null) {
				// The outer listener hears of the change before the adapter rewrites item flags
				// and rebinds.
				listener.onFilterChanged(type, isChecked);
			}
			// 更新当前 Adapter
			onFilterToggled(type, isChecked);
		}
	}
	

	/**
	 * 选择器的选中状态改变
	 * @param type 选择器某一类型
	 * @param isChecked 是否选中
	 */
	public void onFilterToggled(int type, boolean isChecked) {
		// The flag is written to every item and the list is rebound before the header box is set
		// to match.
		if (type > 0) {
			applyShowFlag(type, isChecked);
			if (getItemCount() > 0) {
				notifyDataSetChanged();
			}
			// CompoundButton calls its listener only when the state really changes, so after a
			// user tap this does nothing. When the method is called from outside, it fires
			// onCheckedChanged once more, which comes back here with the same state and stops.
			setCheckBox(type, isChecked);
		}
	}
	
	/**
	 * 根据 CheckBox 的 id 确定对应的类型
	 */
	private int typeOf(CompoundButton buttonView) {
		// 0 means the view is null or is not one of the header check boxes.
		int type = 0;
		if (buttonView != null) {
			switch (buttonView.getId()) {
			case R.id.item_rv_marketing_detail_cbx_spend:
				type = TYPE_SPEND;
				break;
			case R.id.item_rv_marketing_detail_cbx_exposure:
				type = TYPE_EXPOSURE;
				break;
			case R.id.item_rv_marketing_detail_cbx_click:
				type = TYPE_CLICK;
				break;
			case R.id.item_rv_marketing_detail_cbx_business:
				type = TYPE_BUSINESS;
				break;
			}
		}
		return type;
	}
	
	/**
	 * 应用某一给定维度的显示标记状态
	 * @param type 显示的维度
	 * @param showing 是否显示
	 */
	private void applyShowFlag(int type, boolean showing) {
		// Every item, including header and recommendation items, receives the flag; an unknown
		// type changes nothing.
		int count = getItemCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				EntityMarketingItem item = (EntityMarketingItem) getItem(i);
				switch (type) {
				case TYPE_SPEND:
					item.setShowSpend(showing);
					break;
				case TYPE_EXPOSURE:
					item.setShowExposure(showing);
					break;
				case TYPE_CLICK:
					item.setShowClick(showing);
					break;
				case TYPE_BUSINESS:
					item.setShowBusiness(showing);
					break;
				}
			}
		}
	}
	
	/**
	 * 设置复选框的勾选状态
	 * @param type 复选框对应的统计维度
	 * @param checked 是否勾选上
	 */
	private void setCheckBox(int type, boolean checked) {
		// With no bound header there is nothing to sync, and the item flags alone carry the state.
		if (filterHolder != null) {
			switch (type) {
			case TYPE_SPEND:
				filterHolder.spendCheckBox.setChecked(checked);
				break;
			case TYPE_EXPOSURE:
				filterHolder.exposureCheckBox.setChecked(checked);
				break;
			case TYPE_CLICK:
				filterHolder.clickCheckBox.setChecked(checked);
				break;
			case TYPE_BUSINESS:
				filterHolder.businessCheckBox.setChecked(checked);
				break;
			}
		}
	}

	/**
	 * ViewHolder
	 */
	public static class DetailHolder extends BaseViewHolder {
		
		// 时间
		TextView dateText;
		ViewGroup timelineLayout;// 时间轴
		
		// 花费
		ViewGroup spendLayout;
		ViewGroup accurateLayout;
		TextView accurateText;
		ViewGroup setTopLayout;
		TextView setTopText;
		ViewGroup refreshLayout;
		TextView refreshText;
		
		// 曝光
		ViewGroup exposureLayout;
		BarChartView exposureChart;
		TextView exposureCountText;
		
		// 点击
		ViewGroup clickLayout;
		BarChartView clickChart;
		TextView clickCountText;
		
		// 商机
		ViewGroup businessLayout;
		ViewGroup businessDetailLayout;
		// 筛选
		CheckBox spendCheckBox;
		CheckBox exposureCheckBox;
		CheckBox clickCheckBox;
		CheckBox businessCheckBox;
		// 错误提示
		View errorView;
		//推荐车源组件
        ImageView pictureImage;
        TextView titleText;
        TextView tipsText;
        TextView priceText;



        /**
         * Only the fields for the given view type are looked up and the rest stay null, so
         * bindItem must read only the fields that match the row's type.
         */
        public DetailHolder(View itemView, int viewType) {
			super(itemView);
			if (viewType == 5052) {
				spendCheckBox = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_cbx_spend);
				exposureCheckBox = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_cbx_exposure);
				clickCheckBox = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_cbx_click);
				businessCheckBox = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_cbx_business);
			}else if(viewType == 5053){
				errorView = itemView;
            }else if(viewType == 5054){
                pictureImage = ViewUtils.findView(itemView, R.id.item_tv_business_details_recommend_car_picture);
                titleText = ViewUtils.findView(itemView, R.id.item_tv_business_details_recommend_car_title);
                tipsText = ViewUtils.findView(itemView, R.id.item_tv_business_details_recommend_car_tips);
                priceText = ViewUtils.findView(itemView, R.id.item_tv_business_details_recommend_car_price);
			}else{
				// 时间
				dateText = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_tv_date);
				timelineLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_marketing_detail);
				// 花费
				spendLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_spend);
				accurateLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_accurate);
				accurateText = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_tv_accurate);
				setTopLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_set_top);
				setTopText = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_tv_set_top);
				refreshLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_refresh);
				refreshText = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_tv_refresh);
				// 曝光
				exposureLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_exposure);
				exposureChart = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_bcv_exposure);
				exposureCountText = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_tv_exposure_count);
				// 点击
				clickLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_click);
				clickChart = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_bcv_click);
				clickCountText = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_tv_click_count);
				// 商机
				businessLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_business);
				businessDetailLayout = ViewUtils.findView(itemView, R.id.item_rv_marketing_detail_layout_business_detail);
			}
		}

	}

	/**
	 * @return 筛选条件所在的 View
	 */
	public View getFilterRoot() {
		// Null until the header row has been bound.
		return filterHolder != null ? filterHolder.itemView : null;
	}

	/**
	 * Null until a recommendation row has been bound; after that it points at whichever one bound
	 * last.
	 */
	public ImageView getPicture() {
		return picture;
	}

	/**
	 * 更新推荐车源条目的浏览数
	 * @param recommendCount 浏览数
	 */
	public void updateRecommendCount(String recommendCount) {
        // Only the first recommendation item found is changed, and only that row is rebound; with
        // no such item nothing happens.
        EntityMarketingItem temp = null;
        for (int i = 0; i < getItemCount(); i++) {
            temp = (EntityMarketingItem) getItem(i);
            if (temp != null && temp.getType() == 5054) {
                temp.setPvMaxCount(recommendCount);
                updateItem(temp,i);
                break;
            }
        }
	}

    /**
     * New items arrive with their own show flags, so the header's current check states are copied
     * onto them to keep the filter in force across reloads. If the header has never been bound,
     * items keep the flags they came with.
     */
    @Override
    public void setData(List items, boolean animEnable) {
        super.setData(items, animEnable);
        if (filterHolder != null) {// 按 filter 当前勾选状态更新显示标记
            applyShowFlag(typeOf(filterHolder.spendCheckBox), filterHolder.spendCheckBox.isChecked());
            applyShowFlag(typeOf(filterHolder.exposureCheckBox), filterHolder.exposureCheckBox.isChecked());
            applyShowFlag(typeOf(filterHolder.clickCheckBox), filterHolder.clickCheckBox.isChecked());
            applyShowFlag(typeOf(filterHolder.businessCheckBox), filterHolder.businessCheckBox.isChecked());
        }
        // Rebinds everything so the re-applied flags are shown.
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
