/*
 * Shows a list of car entries whose labels, buttons, analytics events and actions depend on the
 * listType passed to the constructor, with cases written for -2, 2, 3 and 4. An item whose
 * isEmptyItem is true gets view type 6006 and is drawn as a full-size error view instead of a car
 * row. Each car row opens the detail screen when tapped and has an operation icon. For -2 and 2
 * the icon expands a panel of delete, sell and edit buttons, and the field visibleOpeLayout keeps
 * only one panel open at a time. Delete and sell go through confirmUpdateState: after a confirm
 * dialog it sends a state change and then either removes the item or posts an EventBus refresh.
 * Publishing goes through publishCar, which waits one second and asks whether publishing is
 * allowed before it acts.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespGetPublish;
import com.cyderix.tao.entity.resp.RespIsCanPublishCar;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CarSourceAdapter extends BaseRecyclerAdapter
{
	/**
	 * Chooses titles, buttons, analytics keys and click actions; values other than -2, 2, 3 and 4
	 * leave the status labels empty and make the buttons do nothing.
	 */
	private int listType;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		bindItem((BaseViewHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createCarHolder(parent, viewType);
	}

	public CarSourceAdapter(Context context, int listType)
	{
		super(context);
		this.listType = listType;
	}

	/**
	 * Type 6006 gets an ErrorLayoutView that fills the parent; every other type inflates the
	 * normal car row.
	 */
	public CarSourceViewHolder createCarHolder(ViewGroup parent, int viewType)
	{
		View view;
		if(viewType == 6006)
		{
			view = new ErrorLayoutView(activity);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
		}
		else
		{
			view = LayoutInflater.from(activity).inflate(R.layout.item_lv_car_source, parent, false); 
		}
		
		return new CarSourceViewHolder(view, viewType); 
	}
	
	/**
	 * Returns 6006 only for a non-null item whose isEmptyItem is true, and defers to the base type
	 * otherwise.
	 */
	@Override
	public int getItemViewType(int position)
	{
		EntityCarInfo item = (EntityCarInfo)getItem(position);
		if(item == null)
		{
			return super.getItemViewType(position);
		}
		else
		{
			if(item.isEmptyItem())
			{
				return 6006;
			}
			else
			{
				return super.getItemViewType(position);
			}
		}
	}
	
	@Override
	public void bindItem(BaseViewHolder viewHolder, int position)
	{
		super.bindItem(viewHolder, position);
		final CarSourceViewHolder holder = (CarSourceViewHolder)viewHolder;
		final EntityCarInfo info = (EntityCarInfo)getItem(position);
		if(info != null)
		{
			// The empty row only shows its message and image, then returns before any click
			// listener or car field is set.
			if(getItemViewType(position) == 6006)
			{
				holder.errorView.showError("当前分类无相关车源", R.mipmap.car_none, "");
				return;
			}

			// Logs an analytics event chosen by listType, then opens the detail screen with a
			// shared transition from this row's image.
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch (listType)
					{
					case -2:
						MobclickAgent.onEvent(activity, "2_3_1");
						break;
					case 2:
						MobclickAgent.onEvent(activity, "2_5_1");
						break;
					case 3:
						MobclickAgent.onEvent(activity, "2_4_1");
						break;
					case 4:
						MobclickAgent.onEvent(activity, "2_6_1");
						break;
					default:
						break;
					}
					
					CarDetailActivity.startCarDetailWithTransition(activity,info.getUcarID(), true, holder.carImageView);
				}
			});
						
			//标签
			holder.carTypeView.setVisibility("1".equals(info.getIsEnsure())?View.VISIBLE:View.GONE);
			
			//图片
			ImageLoader.getInstance().displayImageDefault(info.getCarPic(), holder.carImageView);
			
			//默认汇总条目为隐藏
			holder.generalizeLayout.setVisibility(View.GONE);
			
			//默认编辑项为隐藏
			holder.opeLayout.setVisibility(View.GONE);
			
			// These stay null for a listType outside the switch, which clears the four status text
			// views.
			String indicatorTitle = null;
			String settopTitle = null;
			
			String indicatorDesc = null;
			String settopDesc = null;
			
			switch (listType)
			{
			case -2:
				indicatorTitle = "车源状态";
				settopTitle = "创建时间";
				
				indicatorDesc = info.getDraftState();
				settopDesc = info.getDraftTime();
				
				break;
				
			case 3:
				indicatorTitle = "审核时间";
				settopTitle = "提交时间";
				
				indicatorDesc = info.getPendingSubmitTime();
				settopDesc = info.getPendingTime();
				break;

			case 2:
				indicatorTitle = "下架类型";
				settopTitle = "过期时间";
				indicatorDesc = info.getOverTimeState();
				settopDesc = info.getOverTime();
				break;
				
			// Only this case shows the summary row, with the sold price wrapped in a font-colour
			// tag and rendered through Html.fromHtml.
			case 4:{
				
				holder.generalizeLayout.setVisibility(View.VISIBLE);
				
				String soldPrice = "<font color=\"#ff9933\">"+info.getSoldPrice()+"</font>";
				
				indicatorTitle = "在售时长";
				indicatorDesc = info.getOnSaleDate();
				settopTitle = "售出时间";
				settopDesc = info.getSoldTime();
				
				holder.generalizeStateView.setText("成交价格");
				holder.generalizeStateDescView.setText(Html.fromHtml(soldPrice));
				
				break;}
			}
			
			holder.carNameView.setText(info.getCarName());
			holder.settopStateView.setText(indicatorTitle);
			holder.settopStateDescView.setText(indicatorDesc);
			
			holder.refreshStateView.setText(settopTitle);
			holder.refreshStateDescView.setText(settopDesc);
			
			// Runs after the panel was hidden by default above; for listType 3
			// updateOperateButtons hides it again.
			updateOperateIcon(listType, holder);
			updateOperateButtons(listType, holder);
			
			// Listeners are reattached on each bind because they capture this row's info and
			// position.
			setItemListeners(holder, info ,position);
		}
	}

	/**
	 * Wires the operation icon and the panel's delete, sell and edit buttons, each choosing its
	 * action by listType.
	 */
	public void setItemListeners(final CarSourceViewHolder holder, final EntityCarInfo info , final int position)
	{
		holder.refreshOpeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int visible;
				switch (listType)
				{
				case -2:
				case 2:
				{
					// Assumes the row sits directly in an XRecyclerView that uses a
					// LinearLayoutManager; any other parent would fail at these casts.
					final XRecyclerView parent = (XRecyclerView) holder.itemView.getParent();
					LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
					// Closes the panel left open in another row so that at most one panel is
					// expanded.
					if(holder.opeLayout != visibleOpeLayout&&visibleOpeLayout!=null)
					{
						visibleOpeLayout.setVisibility(View.GONE);
					}
					
					// Toggles this row's panel: a hidden panel opens, and an open one closes.
					visible = holder.opeLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;
					holder.opeLayout.setVisibility(visible);
					
					if(visible==View.VISIBLE)
					{
						// visibleOpeLayout is set only on opening, so after a close it can still
						// point at this now-hidden panel.
						visibleOpeLayout = holder.opeLayout;
						switch (listType)
						{
						case -2:
							MobclickAgent.onEvent(activity, "2_3_2");
							break;
						case 2:
							MobclickAgent.onEvent(activity, "2_5_2");
							break;
						case 3:
							MobclickAgent.onEvent(activity, "2_4_2");
							break;
						default:
							break;
						}
					}
					if (holder.itemView != null)
					{
						// For example, with lastPosition 7 and this row at position 6, a scroll to
						// position 8 is posted. The scroll runs after the click handling so the
						// newly shown panel can come into view.
						final int lastPosition = lm.findLastVisibleItemPosition();
						if (parent != null)
						{
							// 展开最后一个可见条目时滚动以显示操作项
							if (lastPosition - 1 == position)
							{
								parent.post(new Runnable()
								{
									@Override
									public void run()
									{
										parent.scrollToPosition(lastPosition + 1);
									}
								});
							}
						}
					}
					break;
				}
				// For listType 3 the icon acts as an edit button and opens the publish screen with
				// mode "2" for this car.
				case 3:
				{
					holder.opeLayout.setVisibility(View.GONE);
					PublishCarActivity.start(activity, info.getUcarID(), "2", false);
					break;
				}
				}
			}
		});
		
		//删除项
		holder.delView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (listType)
				{
				case -2:
					confirmUpdateState(5, "确定删除所选车源?", info, false);
					break;
				case 2:
					confirmUpdateState(0, "确定删除所选车源?", info, false);
					break;
				}
			}
		});
		
		//销售项
		holder.saleOutView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (listType)
				{
				case -2:
					PublishCarActivity.start(activity, info.getUcarID(), "3", true);
					break;

				case 2:
					confirmUpdateState(4, "是否确认售出?", info, true);
					break;
				}	
			}
		});
		
		//编辑项
		holder.editView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (listType)
				{
				case -2:
				case 2:
					publishCar(v, info);
					break;
				}
			}
		});
	}
	
	/**
	 * Visibility is reset first because holders are recycled. For 4 the icon is hidden and the
	 * case falls through to default, so resId becomes -1 and no image is set.
	 */
	public void updateOperateIcon(int listType, CarSourceViewHolder holder)
	{
		int resId = R.mipmap.ic_item_operate;
		holder.refreshOpeView.setVisibility(View.VISIBLE);
		switch (listType)
		{
		case 2:
		case -2:
			resId = R.mipmap.ic_item_operate; 
			break;
		case 3:
			resId = R.mipmap.ic_item_edit_gray;
			break;
		case 4:
			holder.refreshOpeView.setVisibility(View.GONE);
		default:
			resId = -1;
			break;
		}
		
		if(resId>0)holder.refreshOpeView.setImageResource(resId);
	}
	
	/**
	 * Only -2 and 2 get labels and icons; both hide the share and refresh buttons, so only delete,
	 * sell and edit remain.
	 */
	public void updateOperateButtons(int listType, CarSourceViewHolder holder)
	{
		switch (listType)
		{
		case -2:
			holder.shareView.setVisibility(View.GONE);
			holder.refreshView.setVisibility(View.GONE);
			
			holder.delView.setText("删除");
			holder.saleOutView.setText("编辑");
			holder.editView.setText("发布");
			
			DrawableUtils.setTextDrawable(activity, holder.saleOutView, R.mipmap.ic_item_edit);
			DrawableUtils.setTextDrawable(activity, holder.editView, R.mipmap.ic_item_release);
			break;
		case 2:
			holder.shareView.setVisibility(View.GONE);
			holder.refreshView.setVisibility(View.GONE);
			
			holder.delView.setText("删除");
			holder.saleOutView.setText("售出");
			holder.editView.setText("重新发布");
			
			DrawableUtils.setTextDrawable(activity, holder.saleOutView, R.mipmap.ic_item_sellout);
			DrawableUtils.setTextDrawable(activity, holder.editView, R.mipmap.ic_item_release);
			break;
			
		case 3:
			holder.opeLayout.setVisibility(View.GONE);
			break;
			
		case 4:
			break;
		}
	}
	
	
	/**
	 * After the user confirms, it shows loading and sends the state type with this car's id. An
	 * accepted response either posts a list refresh or removes the item and posts a
	 * count-after-delete event.
	 */
	public void confirmUpdateState(final int type, final String msg, final EntityCarInfo info, final boolean refreshList)
	{
		activity.showConfirmDialog(activity, msg, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.showLoading();
				ReqManager.getInstance().reqUpdateUcarState(type, info.getUcarID(), new Callback<RespGetConfirmResult>()
				{
					@Override
					public void onSuccess(RespGetConfirmResult t)
					{
						// The list is updated only when checkResponse accepts the response; failures
						// go to handleFailure.
						if (activity.checkResponse((EntityBase) t))
						{
							if(info!=null)
							{
								if(refreshList)
								{
									//刷新列表
									EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
								}
								else
								{
									removeItem(info);
									EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_COUNT_DEL));
								}
							}
						}
					}
					
					@Override
					public void onFailure(RespGetConfirmResult t)
					{
						activity.handleFailure(t);
					}
				});
			}
		}, null);
	}
	
	/**
	 * Shows loading, then waits 1000 ms before asking whether publishing is allowed. If allowed,
	 * listType -2 publishes the draft directly and posts a list refresh on success; listType 2
	 * opens the publish screen with mode "6".
	 */
	private void publishCar(View v, final EntityCarInfo info)
	{
		activity.showLoading();
		v.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				ReqManager.getInstance().reqIsCanPublishCar(new Callback<RespIsCanPublishCar>()
				{
					@Override
					public void onFailure(RespIsCanPublishCar t)
					{
						activity.handleFailure(t);
					}

					@Override
					public void onSuccess(RespIsCanPublishCar t)
					{
						if (activity.checkResponse(t))
						{
							if (info == null) return;
							
							switch (listType)
							{
							case -2:
								ReqManager.getInstance().reqPublishDraft(new Callback<RespGetPublish>()
								{
									@Override
									public void onSuccess(RespGetPublish t)
									{
										if (activity.checkResponse(t))
										{
											ToastUtil.show(activity, "发布成功", R.mipmap.ic_success);
											EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
										}
									}

									@Override
									public void onFailure(RespGetPublish t)
									{
										activity.handleFailure(t);
									}
								}, info.getUcarID());
								break;
								
							case 2:
								PublishCarActivity.start(activity, info.getUcarID(), "6", false);
								break;
							}
						}
					}
				}, info.getUcarID());
			}
		}, 1000);
	}
	
	/**
	 * For type 6006 only errorView is set and every other field stays null; bindItem returns early
	 * for that type, so those fields are never read there.
	 */
	public static class CarSourceViewHolder extends BaseViewHolder
	{
		ErrorLayoutView errorView;
		
		// 条目信息
		TextView carTypeView;//车源标签
		ImageView carImageView;//车源图片
		ViewGroup generalizeLayout;//汇总状态条目
		ViewGroup opeLayout;//操作项布局
		TextView carNameView;//车名信息
		TextView generalizeStateView;//汇总状态
		TextView generalizeStateDescView;//汇总状态描述
		TextView settopStateView;//置顶状态
		TextView settopStateDescView;//置顶状态描述
		TextView refreshStateView;// 刷新状态
		TextView refreshStateDescView;// 刷新状态描述
		ImageView refreshOpeView;// 刷新操作符

		// 操作项
		TextView shareView;
		TextView refreshView;
		TextView delView; 
		TextView saleOutView;
		TextView editView;

		public CarSourceViewHolder(View itemView, int viewType)
		{
			super(itemView);
			
			if(viewType == 6006)
			{
				errorView = (ErrorLayoutView) itemView;
				return;
			}
			
			carTypeView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_iv_cartype);
			carImageView = (ImageView) ViewUtils.findView(itemView, R.id.item_car_source_iv_car);
			generalizeLayout = (ViewGroup) ViewUtils.findView(itemView, R.id.item_car_source_layout_generalize);
			opeLayout = (ViewGroup) ViewUtils.findView(itemView, R.id.item_car_source_layout_ope);
			carNameView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_carname);
			generalizeStateView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_generalize_state);
			generalizeStateDescView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_generalize_state_desc);
			settopStateView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_settop_state);
			settopStateDescView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_settop_state_desc);
			refreshStateView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_refrash_state);
			refreshStateDescView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_refrash_state_desc);
			refreshOpeView = (ImageView) ViewUtils.findView(itemView, R.id.item_car_source_tv_refrash_ope);

			// 操作按钮
			shareView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_share);
			refreshView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_refrash);
			delView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_del);
			saleOutView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_saleout);
			editView = (TextView) ViewUtils.findView(itemView, R.id.item_car_source_tv_edit);
		}
	}
	
	/**
	 * The operation panel currently expanded, shared by all rows; it holds a view, so after
	 * recycling it may belong to a row showing another car.
	 */
	private ViewGroup visibleOpeLayout;
}
