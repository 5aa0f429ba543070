/*
 * Binds a list of car entries into a RecyclerView, showing a placeholder error layout for an entry
 * flagged as empty and a full card for every other entry. getItemViewType picks view type 6006
 * from the entry, inflateHolder builds the matching view, and CarSourceViewHolder looks up only
 * the views that type has. For cards, bindItem fills text and image, then setupClickListeners
 * wires a toggle for an operations panel and its actions. Those actions pass through confirm or
 * price dialogs into ReqManager requests, and a checked success either posts an EventBus
 * refresh-count event or shows a toast. The field currentOpeLayout is shared by all rows so that
 * opening one row's panel hides the panel opened before it.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.activity.car.marketing.CarMarketingDetailActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespGetRefreshPayInfo;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CarSourceAdapter2 extends BaseRecyclerAdapter {

    /**
     * Panel opened most recently through a row's toggle button, kept so it can be hidden when
     * another row's panel opens. bindItem hides each card's panel on every bind, so a rebound row
     * starts closed even if this field still refers to its panel.
     */
    private ViewGroup currentOpeLayout;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only ever creates CarSourceViewHolder, and binding
        // goes through bindItem so the base class binding runs first.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public CarSourceAdapter2(Context context) {
        super(context);
    }

    /**
     * The base onCreateViewHolder is called for its own setup and its result is discarded. The
     * placeholder type gets a full-size ErrorLayoutView built in code. Any other type inflates the
     * card layout with attach set to false, so the parent's layout params apply and RecyclerView
     * attaches the view itself.
     */
    public CarSourceViewHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View itemView = null;
        // 6006: view type of the empty placeholder item
        if(viewType == 6006) {
            ErrorLayoutView layout = new ErrorLayoutView(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            itemView = layout;
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_lv_car_source, parent, false);
        }
        return new CarSourceViewHolder(itemView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // An entry flagged empty yields 6006. Any other entry, including a null one, falls back to
        // the base type, so a null item still gets a card holder.
        EntityCarInfo carInfo = (EntityCarInfo) getItem(position);
        if (carInfo != null) {
            if(carInfo.isEmptyItem()) {
                return 6006;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        // The type check below must match the one used in inflateHolder, because card fields are
        // null in a placeholder holder and errorLayoutView is null in a card holder.
        super.bindItem(holder, position);

        final CarSourceViewHolder viewHolder = (CarSourceViewHolder) holder;
        final EntityCarInfo info = (EntityCarInfo) getItem(position);
        // A null entry binds nothing, so a recycled holder keeps whatever the previous row set.
        if (info != null) {
            if(getItemViewType(position) == 6006) {
                int errorResId = R.mipmap.car_none;
                // The retry click does not publish anything here; it only posts EventIsCanPublish,
                // and whatever subscribes decides what happens next.
                viewHolder.errorLayoutView.showError("",errorResId,"去发车");
                viewHolder.errorLayoutView.setOnErrorLayoutClickListener(new ErrorLayoutView.OnErrorClickListener() {
                    @Override
                    public void onErrorRetry() {
                        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
                    }
                });
            } else {
                // Clicking the card records an analytics event and opens the marketing detail
                // screen for this car's ucar id.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "2_1_4");
                        CarMarketingDetailActivity.start(context, info.getUcarID());
                    }
                });
                // The tag view shows only when getIsEnsure equals the string "1". Calling equals
                // on the literal means a null value simply hides the view instead of throwing.
                viewHolder.carTypeView.setVisibility("1".equals(info.getIsEnsure()) ? View.VISIBLE : View.GONE);

                ImageLoader.getInstance().displayImageDefault(info.getCarPic(), viewHolder.carImageView);
                // These resets run on every bind because holders are recycled. Without them, a
                // panel left open by an earlier row would reappear, and the delete view would keep
                // whatever label it had before.
                viewHolder.opeLayout.setVisibility(View.GONE);
                viewHolder.delView.setText("修改价格");
                DrawableUtils.setTextDrawable(context, viewHolder.delView, R.mipmap.icon_list_xiugai);
                viewHolder.carNameView.setText(info.getCarName());


                // Three title/description slots are filled from one of two sources. With
                // generalize on, all six come from the entry. Otherwise the generalize pair stays
                // null, since its layout is hidden, and the other two slots get fixed labels with
                // the on-sale date and visit count.
                viewHolder.generalizeLayout.setVisibility(info.isGeneralize() ? View.VISIBLE : View.GONE);
                String generalizeTitle = null;
                String settopTitle = null;
                String refreshTitle = null;
                String generalizeDesc = null;
                String settopDesc = null;
                String refreshDesc = null;
                if(info.isGeneralize()) {
                    generalizeTitle = info.getSpreadTitle();
                    settopTitle = info.getStickTopTitle();
                    refreshTitle = info.getRefreshTitle();

                    generalizeDesc = info.getSpreadContent();
                    settopDesc = info.getStickTopContent();
                    refreshDesc = info.getRefreshContent();
                } else {
                    settopTitle = "在售时长";
                    refreshTitle = "昨日浏览";

                    settopDesc = info.getOnSaleDate();
                    refreshDesc = info.getVisitCount();
                }
                // Passing null to setText clears the text, so a recycled holder does not keep old
                // generalize strings.
                viewHolder.generalizeStateView.setText(generalizeTitle);
                viewHolder.generalizeStateDescView.setText(generalizeDesc);
                viewHolder.settopStateView.setText(settopTitle);
                viewHolder.settopStateDescView.setText(settopDesc);
                viewHolder.refreshStateView.setText(refreshTitle);
                viewHolder.refreshStateDescView.setText(refreshDesc);


                // Listeners are rebound on each bind so they capture this row's info and position
                // rather than those of the row that last used the holder.
                setupClickListeners(viewHolder, info, position);
            }
        }
    }

    /**
     * Each listener closes over the info and position of the current bind. Because bindItem calls
     * this method on every card bind, a reused holder never acts on a stale entry.
     */
    public void setupClickListeners(final CarSourceViewHolder holder, final EntityCarInfo info, final int position) {
        holder.refreshOpeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must be attached to an XRecyclerView with a LinearLayoutManager,
                // since both casts run on every toggle click.
                final XRecyclerView parent = (XRecyclerView) holder.itemView.getParent();
                final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

                // The previously opened panel of another row is hidden first. This row's own panel
                // is left alone here so the toggle below can flip it.
                if (holder.opeLayout != currentOpeLayout) {
                    if (currentOpeLayout != null) {
                        currentOpeLayout.setVisibility(View.GONE);
                    }
                }
                // Open state is read from visibility. Only an opening click records the panel as
                // current and logs the analytics event; a closing click just hides it.
                boolean isOpen = holder.opeLayout.getVisibility() == View.VISIBLE;
                if (!isOpen) {
                    currentOpeLayout = holder.opeLayout;
                    MobclickAgent.onEvent(context, "2_1_2");
                }
                holder.opeLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                if (holder.itemView != null) {
                    // If this row sits just above the last visible position, its toggled panel may
                    // reach past the bottom edge. The scroll is posted so it runs after layout.
                    // For example, with last visible 9 and this row at 8, the list scrolls to 10.
                    // The position used is the one captured at bind time.
                    final int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (parent != null && lastVisible - 1 == position) {
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.scrollToPosition(lastVisible + 1);
                            }
                        });
                    }
                }
            }
        });
        // 在售车源 - 修改价格
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2_1_2_1");
                showModifyPriceDialog(info);
            }
        });
        // 在售车源 - 售出
        holder.saleoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2_1_2_2");
                // The state 4 and the prompt go to confirmUpdateState, which sends the request
                // only after the dialog is confirmed.
                confirmUpdateState(4, "确认售出所选车辆?", info);
            }
        });

        // 在售车源 - 修改
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2_1_2_3");
                PublishCarActivity.start(context, info.getUcarID(), "2", false);
            }
        });

        // 在售车源 - 分享
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2_1_2_4");
                // The share screen reads three extras: sub-page state 0, this car's id as the
                // parameter, and share source 2.
                Intent intent = new Intent(context, ShareStyleSelectActivity.class);
                intent.putExtra("selected_sub_page_state", 0);
                intent.putExtra("selected_sub_page_param", info.getUcarID());
                intent.putExtra("selected_sub_page_share_source", 2);
                context.startActivity(intent);
            }
        });
        //刷新付费方案获取
        holder.refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "2_1_2_5");

                // The loading indicator is shown before the pay-info query. The id is turned into
                // a String by `+ ""`, and the same 1 and two empty strings are sent again later by
                // confirmSetRefresh.
                context.showLoading();
                ReqManager.getInstance().reqGetRefreshPayinfo(info.getUcarID() + "", 1, "", "", new HttpClient.Callback<RespGetRefreshPayInfo>() {
                    @Override
                    public void onSuccess(RespGetRefreshPayInfo resp) {
                        // The flow continues only when the response passes checkResponse, has a
                        // result and reports enough money. In that case, a confirm message with
                        // the deduction count and the real payment is built. If money is short, a
                        // toast is shown instead. A null result does nothing.
                        if (context.checkResponse(resp)) {
                            if (resp.getResult() != null) {
                                if (resp.getResult().isEnoughMoney()) {
                                    confirmSetRefresh(info.getUcarID(), "您确定执行该方案吗?\n折扣: " + resp.getResult().getDeduction() + "次\n实付: " + resp.getResult().getRealPay() + "车源币");
                                } else {
                                    ToastUtil.show(context, "余额不足!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespGetRefreshPayInfo errorResp) {
                        context.handleFailure(errorResp);
                    }
                });
            }
        });
    }

    /**
     * A null entry returns before any dialog opens. The state request runs only when the confirm
     * button is clicked. A checked success posts a car-list refresh event, so subscribers reload
     * the list instead of this adapter editing its own data; failures go to handleFailure.
     */
    private void confirmUpdateState(final int state, String text, final EntityCarInfo info) {
        if (info == null) {
            return;
        }

        context.showConfirmDialog(context, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoading();
                ReqManager.getInstance().reqUpdateUcarState(state, info.getUcarID(), new HttpClient.Callback<RespGetConfirmResult>() {
                    @Override
                    public void onSuccess(RespGetConfirmResult base) {
                        if (context.checkResponse((EntityBase) base)) {
                            EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                        }
                    }

                    @Override
                    public void onFailure(RespGetConfirmResult errorResp) {
                        context.handleFailure(errorResp);
                    }
                });
            }
        }, null);
    }

    /**
     * The dialog is prefilled with the entry's display price, and a null entry opens nothing. On
     * success a toast is shown and the same car-list refresh event as a state change is posted.
     */
    private void showModifyPriceDialog(final EntityCarInfo info) {
        if (info == null) {
            return;
        }
        context.showPriceDialog(context, info, info.getDisplayPrice(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoading();
                // The listener expects the clicked view to be the price EditText, and the text is
                // sent exactly as typed.
                EditText inputView = (EditText) v;
                ReqManager.getInstance().reqModifyPrice(info.getUcarID(), inputView.getText().toString(), new HttpClient.Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase base) {
                        if (context.checkResponse(base)) {
                            ToastUtil.show(context, "价格修改成功");
                            EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));

                        }
                    }

                    @Override
                    public void onFailure(EntityBase errorResp) {
                        context.handleFailure(errorResp);
                    }
                });
            }
        }, null);
    }

    /**
     * This dialog is reached from the refresh button only after the pay-info response reports
     * enough money. Confirming sends the refresh plan for the car with the same arguments as the
     * pay-info query. A checked success shows a toast but posts no list refresh.
     */
    public void confirmSetRefresh(final String ucarId, String msg) {
        context.showConfirmDialog(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoading();
                ReqManager.getInstance().reqGetSetRefresh(ucarId + "", 1, "", "", new HttpClient.Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase resp) {
                        if (context.checkResponse(resp)) {
                            ToastUtil.show(context, "您的新方案已经执行");
                        }
                    }

                    @Override
                    public void onFailure(EntityBase errorResp) {
                        context.handleFailure(errorResp);
                    }
                });
            }
        }, null);
    }

    /**
     * The holder looks up only the views of its type. For 6006 the item view itself is the
     * ErrorLayoutView and every card field stays null; for a card, errorLayoutView stays null.
     */
    public static class CarSourceViewHolder extends BaseViewHolder {
        ViewGroup generalizeLayout;
        ImageView carImageView;
        TextView carTypeView;

        TextView generalizeStateView;
        TextView generalizeStateDescView;

        TextView settopStateView;
        TextView settopStateDescView;

        TextView refreshStateView;
        TextView refreshStateDescView;
        ImageView refreshOpeView;

        TextView carNameView;
        ViewGroup opeLayout;
        TextView shareView;
        TextView refreshView;
        TextView delView;
        TextView saleoutView;
        TextView editView;

        ErrorLayoutView errorLayoutView;

        public CarSourceViewHolder(View itemView,int viewType) {
            super(itemView);
            if(viewType == 6006) {
                errorLayoutView = (ErrorLayoutView) itemView;
            } else {
                carTypeView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_iv_cartype);
                carImageView = (ImageView) ViewUtils.findView(itemView,R.id.item_car_source_iv_car);
                generalizeLayout = (ViewGroup) ViewUtils.findView(itemView,R.id.item_car_source_layout_generalize);

                opeLayout = (ViewGroup) ViewUtils.findView(itemView,R.id.item_car_source_layout_ope);
                carNameView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_carname);

                generalizeStateView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_generalize_state);
                generalizeStateDescView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_generalize_state_desc);

                settopStateView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_settop_state);
                settopStateDescView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_settop_state_desc);

                refreshStateView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_refrash_state);
                refreshStateDescView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_refrash_state_desc);
                refreshOpeView = (ImageView) ViewUtils.findView(itemView,R.id.item_car_source_tv_refrash_ope);

                shareView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_share);
                refreshView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_refrash);
                delView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_del);
                saleoutView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_saleout);
                editView = (TextView) ViewUtils.findView(itemView,R.id.item_car_source_tv_edit);
            }
        }
    }
}
