/*
 * Immediate top-placement form: it loads a list of day-count options with their deductions into a
 * SetTopAdapter. It then asks the server for pay info each time the user picks an option. At load
 * time the option whose day count is "7" is the one marked checked. Picking an option through the
 * IndexEventListener callback stores its day count and requests pay info of type 1. payCallback
 * writes the amounts into three cells and records whether the balance is enough. The host reads
 * the result through getType, getSettopDays and hasEnoughBalance.
 */
package com.cyderix.tao.activity.car.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.activity.base.IndexEventListener;
import com.cyderix.tao.adapter.SetTopAdapter;
import com.cyderix.tao.entity.EntityDiscountInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetDeductionList;
import com.cyderix.tao.entity.resp.RespGetSetTopPayInfo;
import com.cyderix.tao.widget.CustomCellView;

import java.util.List;

public class SetTopPayFragment extends BaseFragment implements IndexEventListener {

    private XRecyclerView recyclerView;
    private SetTopAdapter adapter;

    private CustomCellView cellNeedPay;
    private CustomCellView cellDiscount;
    private CustomCellView cellAccualPay;

    /**
     * Read from the arguments the same way as in the order form (equal to 6991 under
     * "ucar_gen_type_key"); no request in this class uses it.
     */
    private boolean specialType;
    private String ucarId;
    private boolean enoughMoney;

    /**
     * Null until an option is selected; getSettopDays returns it as is.
     */
    private String settopDays;

    /**
     * Request type sent with every pay query from this page and returned by getType.
     */
    public final int pageType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_immediately_set_top;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = (XRecyclerView) findView(rootView, R.id.frg_imdty_settop_lv_settop);

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        // Pull-to-refresh and load-more are both turned off, so the list is filled only by
        // applyDiscounts.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_down_arrow);
        recyclerView.setEmptyView(new View(getContext()));

        cellNeedPay = (CustomCellView) findView(rootView, R.id.frg_imdty_settop_ccv_need_pay);
        cellDiscount = (CustomCellView) findView(rootView, R.id.frg_imdty_settop_ccv_discount);
        cellAccualPay = (CustomCellView) findView(rootView, R.id.frg_imdty_settop_ccv_accual_pay);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            specialType = getArguments().getInt("ucar_gen_type_key", 0) == 6991;
            ucarId = getArguments().getString("ucar_id_key");
        }

        adapter = new SetTopAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The loading indicator goes up before the deduction list request; the callback itself
        // does not hide it.
        getBaseActivity().showLoading();
        ReqManager.getInstance().reqGetDeductionList(new HttpClient.Callback<RespGetDeductionList>() {
            @Override
            public void onSuccess(RespGetDeductionList resp) {
                if (!isValid(resp)) {
                    return;
                }
                if (resp.getResult() == null) {
                    return;
                }

                applyDiscounts(resp.getResult());
            }

            @Override
            public void onFailure(RespGetDeductionList resp) {
                isInvalid(resp);
            }
        });
    }

    public static SetTopPayFragment newInstance(Bundle bundle) {
        SetTopPayFragment fragment = new SetTopPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void applyDiscounts(List<EntityDiscountInfo> discounts) {
        if (adapter == null || discounts == null) {
            return;
        }

        for (EntityDiscountInfo discount : discounts) {
            // Checks only the options whose day count is exactly the string "7" and unchecks the
            // rest, so a list without one starts with nothing checked.
            if ("7".equals(discount.getSettopDays())) {
                discount.setChecked(true);
            } else {
                discount.setChecked(false);
            }
        }

        // The adapter receives the same list objects whose checked flags were just set.
        adapter.setData(discounts, true);
    }

    HttpClient.Callback<RespGetSetTopPayInfo> payCallback = new HttpClient.Callback<RespGetSetTopPayInfo>() {

        @Override
        public void onSuccess(RespGetSetTopPayInfo resp) {
            if (!isValid(resp)) {
                return;
            }
            if (resp.getResult() == null) {
                return;
            }

            // Stored before the cells are filled, so hasEnoughBalance reflects the latest
            // successful response even if the discount text fails below.
            enoughMoney = resp.getResult().isEnoughMoney();
            cellNeedPay.setDesc("" + resp.getResult().getShouldPay() + "车源币");
            cellAccualPay.setDesc("" + resp.getResult().getRealPay() + "车源币");
            try {
                // A remaining sum of 0 or more adds the package balance to the text, for example
                // "2次(套餐还剩4次)". The catch covers a non-numeric sum, which leaves the discount cell
                // unchanged.
                if (!TextUtils.isEmpty(resp.getResult().getRemainingSum()) && Integer.parseInt(resp.getResult().getRemainingSum()) >= 0) {
                    cellDiscount.setDesc(String.format("%s次(套餐还剩%s次)", resp.getResult().getDeduction(), resp.getResult().getRemainingSum()));
                } else {
                    cellDiscount.setDesc(String.format("%s次", resp.getResult().getDeduction()));
                }
            } catch (Exception e) {// 容错
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RespGetSetTopPayInfo resp) {
            isInvalid(resp);
        }
    };

    @Override
    public void onSelected(int position) {
        // Out-of-range positions and a missing adapter are ignored, so no request is sent for
        // them.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            EntityDiscountInfo discountInfo = (EntityDiscountInfo) adapter.getItem(position);
            if (discountInfo != null) {
                settopDays = discountInfo.getSettopDays();
                // The date and weekday arguments are left empty; only the day count drives the
                // price on this page.
                ReqManager.getInstance().reqGetSetTopPayinfo(payCallback, ucarId, pageType, settopDays, "", "", "");
            }
        }
    }

    @Override
    public void onDeselected(int position) {

    }

    public int getType() {
        return pageType;
    }

    public String getSettopDays() {
        return settopDays;
    }

    public boolean hasEnoughBalance() {
        return enoughMoney;
    }
}
