/*
 * Shows one car order passed in through the selected_sub_page_param extra and lets the dealer
 * confirm the sale or call the consultant, buyer or support contact. Confirming first shows a
 * dialog with the order's own confirm text. It then sends the order number, car id and the deal
 * price captured at creation through ReqManager.reqGetConfirmSold. onConfirmResult closes with
 * result code 1 on success, which the order list uses to mark the order state 2, and otherwise
 * shows the server's message or a generic failure toast.
 */
package com.cyderix.tao.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.entity.EntityCarOrder;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ImageLoader;

/**
 * <P>功能描述：车好卖订单详情
 */
public class SellWellDetailActivity extends BaseActivity {

    private EntityCarOrder order;
    private String dealPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is read before super.onCreate so it is set before any base-class setup runs.
        // dealPrice keeps the price from this moment for the confirm request.
        order = (EntityCarOrder) getIntent().getSerializableExtra("selected_sub_page_param");
        dealPrice = order.getDealPrice();
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sell_well_detail);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "车好卖详情");
    }

    @Override
    public void initData() {
        super.initData();
        TextView tvCarName = (TextView) findView(R.id.item_car_order_carname);//汽车名称
        tvCarName.setText(order.getCarName());
        ((View) tvCarName.getParent()).setOnClickListener(carClickListener);
        tvCarName.setVisibility(View.GONE);

        ImageView ivMainPic = (ImageView) findView(R.id.item_car_order_carpic);//车源主图
        ImageLoader.getInstance().displayImageDefault(order.getCarPic(), ivMainPic);

        TextView tvCarPriceValue = (TextView) findView(R.id.item_car_order_buy_car_price);
        tvCarPriceValue.setText(order.getCarName());
        tvCarPriceValue.setTextColor(getResources().getColor(R.color.black));
        tvCarPriceValue.setTextSize(16);

        TextView tvCarSale = (TextView) findView(R.id.item_car_order_dealer_payment);//售价
        tvCarSale.setText("售价：" + order.getDealPrice() + "万");

        ((TextView) findView(R.id.sell_well_detail_car_consultant)).setText(order.getConsultantName());
        ((TextView) findView(R.id.sell_well_detail_car_buyers)).setText(order.getBuyerName());
        ((TextView) findView(R.id.sell_well_detail_car_time)).setText(order.getDealTime());
        ((TextView) findView(R.id.sell_well_detail_car_transaction_price)).setText(order.getBuycarPrice() + "万");
        ((TextView) findView(R.id.sell_well_detail_car_commission)).setText(order.getDealerPayment() + "元");


        TextView sellWellBtn = (TextView) findView(R.id.sell_well_detail_btn);
        // An order in state 2, the state the list sets after a confirm, gets no button; any other
        // state shows the confirm button.
        if (order.getOrderState() == 2) {
            sellWellBtn.setVisibility(View.GONE);
        } else {
            sellWellBtn.setVisibility(View.VISIBLE);
            sellWellBtn.setText("确认成交");
            sellWellBtn.setTextColor(getResources().getColor(android.R.color.white));
            sellWellBtn.setBackgroundResource(R.drawable.sell_well_detail_btn_background2);
            sellWellBtn.setOnClickListener(confirmClickListener);
        }

        ((TextView) findView(R.id.sell_well_detail_contact_info)).setText("联系客服：" + order.getLinkContact());
    }


    private final OnClickListener carClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (order != null)
                CarDetailActivity.openCarDetail(SellWellDetailActivity.this, order.getUCarId());
        }
    };

    /**
     * The dialog's confirm button shows a loading message and sends the request with
     * requestCallback; the cancel button does nothing.
     */
    private final OnClickListener confirmClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showConfirmDialog(SellWellDetailActivity.this, order.getConfirmInfo(), "确认成交", "取消",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading("正在处理,请稍后...");
                            ReqManager.getInstance().reqGetConfirmSold(order.getOrderNo(), order.getUCarId(), dealPrice, requestCallback);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
    };


    /**
     * toBuyers1, toBuyers2 and toContact take a View, the signature used by layout onClick
     * handlers. Each shows the number in a dialog and dials it only when confirmed.
     */
    public void toBuyers1(View view) {
        showConfirmDialog(SellWellDetailActivity.this, "买家顾问电话", order.getConsultantContact(), "确定", "取消"
                , new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(order.getConsultantContact());
                    }
                }, null);
    }

    public void toBuyers2(View view) {
        showConfirmDialog(SellWellDetailActivity.this, "买家电话", order.getBuyerContact(), "确定", "取消"
                , new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(order.getBuyerContact());
                    }
                }, null);
    }

    public void toContact(View view) {
        showConfirmDialog(SellWellDetailActivity.this, "客服电话", order.getLinkContact(), "确定", "取消"
                , new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(order.getLinkContact());
                    }
                }, null);
    }

    /**
     * A null or empty number shows a format toast instead of dialing; any exception thrown while
     * dialing is ignored.
     */
    private void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                AppUtils.dialNumber(SellWellDetailActivity.this, phone);
            } catch (Exception ignored) {
            }
        } else {
            ToastUtil.show(SellWellDetailActivity.this, "抱歉，电话格式异常~");
        }
    }

    /**
     * Only resp.getResult() == 1 counts as success. A null response or an empty msg falls back to
     * the generic failure toast.
     */
    @Override
    public void onConfirmResult(RespGetConfirmResult resp) {
        super.onConfirmResult(resp);
        if (resp != null && resp.getResult() == 1) {
            setResult(1, null);
            finish();
        } else {
            if (resp == null || TextUtils.isEmpty(resp.getMsg()))
                showToast("操作失败, 请稍后再试");
            else
                showToast(resp.getMsg());
        }

    }
}
