/*
 * Lists car orders, each with a picture, prices and a confirm state, and lets the user confirm a
 * sale. Tapping a row stores its position and opens the detail activity for a result with request
 * code 1, so the caller can read getSelectedPosition when the result comes back. Tapping the state
 * area of an unconfirmed order opens a confirm dialog and sends the confirmation. On success the
 * order is set to state 2, its row is updated, and the listener passed to the constructor is
 * called with a null view.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.shop.SellWellDetailActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityCarOrder;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

public class CarOrderSourceAdapter extends BaseRecyclerAdapter {
    private View.OnClickListener listener;
    /**
     * Position of the last row tapped; 0 before any tap.
     */
    private int selectedPosition;

    public CarOrderSourceAdapter(Context activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((BaseViewHolder) viewHolder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public CarOrderSourceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View v = LayoutInflater.from(activity).inflate(R.layout.item_lv_car_order_source, parent, false);
        return new CarOrderSourceViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        CarOrderSourceViewHolder viewHolder = (CarOrderSourceViewHolder) holder;
        final EntityCarOrder order = (EntityCarOrder) getItem(position);
        if (order != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    Intent intent = new Intent(activity, SellWellDetailActivity.class);
                    // The whole order entity is passed as the selected_sub_page_param extra, which
                    // requires EntityCarOrder to be a type an Intent can carry.
                    intent.putExtra("selected_sub_page_param", order);
                    activity.startActivityForResult(intent, 1);
                }
            });
            viewHolder.tvCarName.setText(order.getCarName());
            ImageLoader.getInstance().displayImageDefault(order.getCarPic(), viewHolder.ivCarPic);
            viewHolder.stateParent.setVisibility(View.VISIBLE);
            // The check box is checked only for state 1.
            viewHolder.stateCheck.setChecked(order.getOrderState() == 1);
            // State 2 is final. The tag and click listener are cleared so that a recycled holder
            // does not keep another order's confirm action, and the label reads "confirmed".
            if (order.getOrderState() == 2) {
                viewHolder.stateParent.setTag(null);
                viewHolder.stateParent.setOnClickListener(null);
                viewHolder.stateCheck.setText("已确认");
            } else {
                // Any other state keeps the order as the tag and opens the confirm flow on tap,
                // with the label "pending".
                viewHolder.stateParent.setTag(order);
                viewHolder.stateParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmSold(order, position);
                    }
                });
                viewHolder.stateCheck.setText("待确认");
            }
            // The price is in units of ten thousand, e.g. "12.5" shows as 12.5万.
            viewHolder.tvBuyPrice.setText(String.format("帮买成交价：%s万", order.getBuycarPrice()));
            // The payment amount is wrapped in an orange font tag and parsed with Html.fromHtml,
            // e.g. "300" shows as 300元 in that color.
            viewHolder.tvDealerPayment.setText(Html.fromHtml(String.format("需支付佣金：<font color=%s>%s元</font>", "#f29437", order.getDealerPayment())));
        }
    }

    private void confirmSold(final EntityCarOrder order, final int position) {
        // Nothing happens for a null order or a negative position; the dialog text comes from the
        // order's own confirmInfo.
        if (order != null && position >= 0) {
            activity.showConfirmDialog(activity, order.getConfirmInfo(), "确认成交", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showLoading();
                    // Sends the order number, used-car id and deal price; the entity changes only
                    // after the common response check passes.
                    ReqManager.getInstance().reqGetConfirmSold(order.getOrderNo(),
                            order.getUCarId(),
                            order.getDealPrice(),
                            new HttpClient.Callback<RespGetConfirmResult>() {
                                @Override
                                public void onSuccess(RespGetConfirmResult result) {
                                    if (activity.checkResponse(result)) {
                                        ToastUtil.show(activity, "确认成功");
                                        order.setOrderState(2);
                                        updateItem(order, position);
                                        if (listener != null) {
                                            // The listener gets null instead of a view, so it must
                                            // not use its argument.
                                            listener.onClick(null);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(RespGetConfirmResult result) {
                                    activity.handleFailure(result);
                                }
                            });
                }
            }, null);
        }
    }

    public EntityCarOrder getOrder(int position) {
        return (EntityCarOrder) getItem(position);
    }

    public static class CarOrderSourceViewHolder extends BaseViewHolder {
        TextView tvCarName;
        ImageView ivCarPic;
        View stateParent;
        CheckBox stateCheck;
        TextView tvBuyPrice;
        TextView tvDealerPayment;

        public CarOrderSourceViewHolder(View itemView) {
            super(itemView);
            tvCarName = (TextView) ViewUtils.findView(itemView, R.id.item_car_order_carname);
            ivCarPic = (ImageView) ViewUtils.findView(itemView, R.id.item_car_order_carpic);
            stateParent = ViewUtils.findView(itemView, R.id.item_car_order_carstate_parent);
            stateCheck = (CheckBox) ViewUtils.findView(itemView, R.id.item_car_order_carstate);
            tvBuyPrice = (TextView) ViewUtils.findView(itemView, R.id.item_car_order_buy_car_price);
            tvDealerPayment = (TextView) ViewUtils.findView(itemView, R.id.item_car_order_dealer_payment);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
